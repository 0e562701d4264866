/*
 * Stand-in for the transport server (no registry serves the real one). It answers every request
 * code that RMClient sends, over HTTP POST with the same XML (read with XParser/XDoc, written with
 * XMLStringBuffer and the project's own model classes), keeps its state in memory seeded from
 * stubs/server/seed.txt, checks the user name and PIN of every request, and computes each answer
 * from that state. Start it by hand with the README's command; tests start it in-process.
 */
package fi.norrovex.rm.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import fi.norrovex.rm.shared.midp.Base64;
import fi.norrovex.rm.shared.midp.RMAjomaarays;
import fi.norrovex.rm.shared.midp.RMAuto;
import fi.norrovex.rm.shared.midp.RMGPSData;
import fi.norrovex.rm.shared.midp.RMHuolto;
import fi.norrovex.rm.shared.midp.RMKayttaja;
import fi.norrovex.rm.shared.midp.RMKirjaus;
import fi.norrovex.rm.shared.midp.RMKonttisiirto;
import fi.norrovex.rm.shared.midp.RMLaatupoikkeama;
import fi.norrovex.rm.shared.midp.RMPolttoaine;
import fi.norrovex.rm.shared.midp.RMRahtikirja;
import fi.norrovex.rm.shared.midp.RMSerializationInterface;
import fi.norrovex.rm.shared.midp.RMSovellus;
import fi.norrovex.rm.shared.midp.RMTankkaus;
import fi.norrovex.rm.shared.midp.RMTapahtuma;
import fi.norrovex.rm.shared.midp.RMTapahtumaProfiili;
import fi.norrovex.rm.shared.midp.RMTayttopiste;
import fi.norrovex.rm.shared.midp.RMToimipaikka;
import fi.norrovex.rm.shared.midp.RMTyo;
import fi.norrovex.rm.shared.midp.RMTyojakso;
import fi.norrovex.rm.shared.midp.RMUtils;
import fi.norrovex.rm.shared.util.XDoc;
import fi.norrovex.rm.shared.util.XMLStringBuffer;
import fi.norrovex.rm.shared.util.XParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class TransportServer {

	/** A seeded user with the PIN that the requests must carry. */
	public static class User {
		public final String name;
		public final String pin;
		public final RMKayttaja kayttaja;

		User(String name, String pin, RMKayttaja kayttaja) {
			this.name = name;
			this.pin = pin;
			this.kayttaja = kayttaja;
		}
	}

	/** A filling point: its site, door, product, current container and when it came. */
	public static class Point {
		public String id;
		public int site;
		public String door;
		public String product;
		public String container = "";
		public long since;
	}

	/** A shift with the user it belongs to. */
	public static class Shift {
		public final RMTyojakso tyojakso;
		public final int userId;

		public Shift(RMTyojakso tyojakso, int userId) {
			this.tyojakso = tyojakso;
			this.userId = userId;
		}
	}

	private HttpServer http;
	private int nextId = 1000;

	public final Map<String, User> users = new LinkedHashMap<String, User>();
	public final Map<Integer, RMSovellus> sovellukset = new HashMap<Integer, RMSovellus>();
	public final Map<Integer, Integer> autoYritys = new HashMap<Integer, Integer>();
	public final List<RMAuto> autot = new ArrayList<RMAuto>();
	public final List<RMTapahtumaProfiili> profiilit = new ArrayList<RMTapahtumaProfiili>();
	public final List<RMTapahtuma> tapahtumat = new ArrayList<RMTapahtuma>();
	public final List<RMPolttoaine> polttoaineet = new ArrayList<RMPolttoaine>();
	public final List<RMToimipaikka> toimipaikat = new ArrayList<RMToimipaikka>();
	public final Map<String, Point> points = new LinkedHashMap<String, Point>();
	public final List<RMKonttisiirto> piha = new ArrayList<RMKonttisiirto>();
	public final Map<Integer, Integer> ajomaaraysAuto = new HashMap<Integer, Integer>();
	public final List<RMAjomaarays> ajomaaraykset = new ArrayList<RMAjomaarays>();
	public final List<Integer> tehdytAjomaaraykset = new ArrayList<Integer>();

	public final List<Shift> shifts = new ArrayList<Shift>();
	public final List<RMTyo> tyot = new ArrayList<RMTyo>();
	/** Entries oldest first. */
	public final List<RMKirjaus> kirjaukset = new ArrayList<RMKirjaus>();
	public final List<RMRahtikirja> rahtikirjat = new ArrayList<RMRahtikirja>();
	public final List<RMTankkaus> tankkaukset = new ArrayList<RMTankkaus>();
	public final List<RMHuolto> huollot = new ArrayList<RMHuolto>();
	public final List<RMLaatupoikkeama> laatupoikkeamat = new ArrayList<RMLaatupoikkeama>();
	public final Map<Integer, byte[]> kuvat = new HashMap<Integer, byte[]>();
	public final Map<Integer, String> kuvanimet = new HashMap<Integer, String>();
	public final List<RMGPSData> gpsRivit = new ArrayList<RMGPSData>();
	public final List<RMGPSData> poikkeamat = new ArrayList<RMGPSData>();
	public final List<RMKonttisiirto> siirrot = new ArrayList<RMKonttisiirto>();
	/** Loaded containers as container@work@profile, the three params of request 34. */
	public final List<String> lastatut = new ArrayList<String>();

	public TransportServer() throws IOException {
		seed();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		TransportServer server = new TransportServer();
		server.start(port);
		System.out.println("Transport server stand-in at " + server.url());
	}

	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/rm";
	}

	// ---------------------------------------------------------------- seed

	private void seed() throws IOException {
		InputStream in = TransportServer.class.getResourceAsStream("/seed.txt");
		BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		String line;
		while ((line = r.readLine()) != null) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "user": {
				RMKayttaja k = new RMKayttaja();
				k.setKayttajaId(i(f[1]));
				k.setYritysId(i(f[4]));
				k.setEtunimi(f[5]);
				k.setSukunimi(f[6]);
				k.setDefaultView(i(f[7]));
				k.setGpsSeuranta(Boolean.parseBoolean(f[8]));
				k.setGpsLahetystiheys(i(f[9]));
				users.put(f[2], new User(f[2], f[3], k));
				break;
			}
			case "app": {
				RMSovellus s = new RMSovellus();
				s.setSovellusId(i(f[1]));
				s.setYritysId(i(f[1]));
				s.setTyo(b(f[2]));
				s.setTankkaus(b(f[3]));
				s.setHuolto(b(f[4]));
				s.setRahtikirjat(b(f[5]));
				s.setKulutus(b(f[6]));
				s.setKuljetussuunnittelu(b(f[7]));
				s.setLaatupoikkeamat(b(f[8]));
				s.setKonttisiirto(b(f[9]));
				sovellukset.put(i(f[1]), s);
				break;
			}
			case "vehicle": {
				RMAuto a = new RMAuto();
				a.setAutoId(i(f[1]));
				a.setRekisteri(f[3]);
				a.setAjettu(i(f[4]));
				autot.add(a);
				autoYritys.put(i(f[1]), i(f[2]));
				break;
			}
			case "profile": {
				RMTapahtumaProfiili p = new RMTapahtumaProfiili();
				p.setProfiiliId(i(f[1]));
				p.setYritysId(i(f[2]));
				p.setNimi(f[3]);
				profiilit.add(p);
				break;
			}
			case "event": {
				RMTapahtuma t = new RMTapahtuma();
				t.setTapahtumaId(i(f[1]));
				t.setYritysId(i(f[2]));
				t.setProfiiliId(i(f[3]));
				t.setTyolaji(i(f[4]));
				t.setTapahtuma(f[5]);
				t.setSelite(!f[6].equals("false"));
				t.setNumeerinen(f[6].equals("numeric"));
				t.setRahtikirjat(b(f[7]));
				t.setGpsSeuranta(b(f[8]));
				t.setLiikkuvaLeimaus(b(f[9]));
				t.setJarjestysnumero(i(f[10]));
				tapahtumat.add(t);
				break;
			}
			case "fuel": {
				RMPolttoaine p = new RMPolttoaine();
				p.setPolttoaineId(i(f[1]));
				p.setYritysId(i(f[2]));
				p.setPolttoaine(f[3]);
				polttoaineet.add(p);
				break;
			}
			case "site": {
				RMToimipaikka t = new RMToimipaikka();
				t.setId(i(f[1]));
				t.setYritysId(i(f[2]));
				t.setTyyppi(i(f[3]));
				t.setNimi(f[4]);
				toimipaikat.add(t);
				break;
			}
			case "point": {
				Point p = new Point();
				p.id = f[1];
				p.site = i(f[2]);
				p.door = f[3];
				p.product = f[4];
				p.container = f[5];
				p.since = f[5].isEmpty() ? 0 : System.currentTimeMillis() - 3 * 3600000L;
				points.put(p.id, p);
				break;
			}
			case "yard": {
				RMKonttisiirto k = new RMKonttisiirto();
				k.setId(++nextId);
				k.setKonttinro(f[1]);
				k.setTila(i(f[2]));
				k.setTpaikka(i(f[3]));
				k.setOvi(f[4]);
				k.setSisalto(f[5]);
				k.setTayttopiste(f[6]);
				k.setTsUlos(today(f[7]));
				piha.add(k);
				break;
			}
			case "order": {
				RMAjomaarays a = new RMAjomaarays();
				a.setId(i(f[1]));
				a.setAika(today("00:00"));
				a.setOsoite(f[3]);
				a.setSelite(f[4]);
				a.setKm(i(f[5]));
				a.setTime(i(f[6]));
				a.setSuunniteltuaika(f[7].isEmpty() ? null : today(f[7]));
				ajomaaraykset.add(a);
				ajomaaraysAuto.put(a.getId(), i(f[2]));
				break;
			}
			default:
				throw new IOException("Unknown seed record: " + line);
			}
		}
		r.close();
	}

	private static int i(String s) {
		return Integer.parseInt(s.trim());
	}

	private static boolean b(String s) {
		return Boolean.parseBoolean(s.trim());
	}

	private static Date today(String hhmm) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, i(hhmm.substring(0, 2)));
		c.set(Calendar.MINUTE, i(hhmm.substring(3, 5)));
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	// ---------------------------------------------------------------- HTTP

	private synchronized void handle(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String reply;
		int status = 200;
		try {
			User user = authorized(ex.getRequestHeaders().getFirst("Authorization"));
			String upload = ex.getRequestHeaders().getFirst("upload");
			if (upload != null) {
				if (user == null) {
					throw new Unauthorized();
				}
				reply = upload(Integer.parseInt(upload), ex.getRequestHeaders().getFirst("name"), body);
			} else {
				XDoc req = XParser.parseXML(new String(body, StandardCharsets.UTF_8));
				int action = req.getInt("req/action");
				List<String> params = req.getValues("req/param");
				if (action != 0 && user == null) {
					throw new Unauthorized();
				}
				reply = answer(action, params, user);
			}
		} catch (Unauthorized e) {
			status = 401;
			reply = error("Unauthorized");
		} catch (Exception e) {
			status = 500;
			reply = error(String.valueOf(e));
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static class Unauthorized extends Exception {
		private static final long serialVersionUID = 1L;
	}

	private User authorized(String header) {
		if (header == null || !header.startsWith("Basic ")) {
			return null;
		}
		String[] np = new String(Base64.decode(header.substring(6)), StandardCharsets.UTF_8).split(":", 2);
		User u = users.get(np[0]);
		return u != null && np.length == 2 && u.pin.equals(np[1]) ? u : null;
	}

	private static String error(String msg) {
		return new XMLStringBuffer().append("<error>").append("msg", msg).append("</error>").toString();
	}

	/** A reply of the given items, each an object's Base64 text or a plain value. */
	private static String response(List<Object> items) throws IOException {
		XMLStringBuffer x = new XMLStringBuffer().append("<response>");
		for (Object o : items) {
			x.append("item", o instanceof RMSerializationInterface
					? RMUtils.modelObjToString((RMSerializationInterface) o) : String.valueOf(o));
		}
		return x.append("</response>").toString();
	}

	/** A reply whose item 0 counts the objects that follow. */
	private static String counted(List<?> objects) throws IOException {
		List<Object> items = new ArrayList<Object>();
		items.add(objects.size());
		items.addAll(objects);
		return response(items);
	}

	private static String single(Object value) throws IOException {
		List<Object> items = new ArrayList<Object>();
		items.add(value);
		return response(items);
	}

	// ---------------------------------------------------------------- requests

	private String answer(int action, List<String> p, User user) throws Exception {
		int yritys = user != null ? user.kayttaja.getYritysId() : 0;
		switch (action) {
		case 0:
			return login(p.get(0), new String(Base64.decode(p.get(1)), StandardCharsets.UTF_8));
		case 1:
			return counted(where(autot, a -> autoYritys.get(a.getAutoId()) == yritys));
		case 2:
			return getTyo(user.kayttaja.getKayttajaId());
		case 4:
			return counted(where(polttoaineet, a -> a.getYritysId() == yritys));
		case 5: {
			int autoId = Integer.parseInt(p.get(1));
			return counted(where(tankkaukset, t -> t.getYritysId() == yritys && t.getAutoId() == autoId));
		}
		case 6: {
			RMTankkaus t = new RMTankkaus(p.get(0));
			t.setTankkausId(++nextId);
			t.setAikaleima(System.currentTimeMillis());
			tankkaukset.add(t);
			return single(t.getTankkausId());
		}
		case 7: {
			int autoId = Integer.parseInt(p.get(1));
			return counted(where(huollot, h -> h.getYritysId() == yritys && h.getAutoId() == autoId));
		}
		case 8: {
			RMHuolto h = new RMHuolto(p.get(0));
			h.setHuoltoId(++nextId);
			h.setAikaleima(System.currentTimeMillis());
			huollot.add(h);
			return single(h.getHuoltoId());
		}
		case 9:
			return insertTyo(new RMTyo(p.get(0)), user);
		case 10: {
			RMTyo t = new RMTyo(p.get(0));
			RMTyo stored = findTyo(t.getTyoId());
			stored.setLoppulukema(t.getLoppulukema());
			stored.setKulutus(t.getKulutus());
			stored.setAjoreitti(t.getAjoreitti());
			stored.setTarkoitus(t.getTarkoitus());
			stored.setAjettu(t.getLoppulukema() > 0 ? t.getLoppulukema() - stored.getAlkulukema() : 0);
			stored.setTila(1);
			long now = System.currentTimeMillis();
			for (RMKirjaus k : kirjaukset) {
				if (k.getTyoId() == stored.getTyoId() && k.getPaattymisaika() == 0) {
					k.setPaattymisaika(now);
				}
			}
			for (RMAuto a : autot) {
				if (a.getAutoId() == stored.getAutoId() && t.getLoppulukema() > 0) {
					a.setAjettu(t.getLoppulukema());
				}
			}
			return single(1);
		}
		case 11:
			return insertKirjaus(Integer.parseInt(p.get(0)), new RMKirjaus(p.get(1)));
		case 12:
			return counted(where(tapahtumat, t -> t.getYritysId() == yritys));
		case 13:
			return rahtikirjat(Integer.parseInt(p.get(0)));
		case 14: {
			RMRahtikirja rk = new RMRahtikirja(p.get(0));
			rk.setAikaleima(System.currentTimeMillis());
			RMRahtikirja old = findRahtikirja(rk.getRahtikirjaId());
			if (old != null) {
				rahtikirjat.set(rahtikirjat.indexOf(old), rk);
			} else {
				rk.setRahtikirjaId(++nextId);
				rahtikirjat.add(rk);
			}
			return rahtikirjat(rk.getTyoId());
		}
		case 15: {
			RMRahtikirja rk = new RMRahtikirja(p.get(0));
			rahtikirjat.remove(findRahtikirja(rk.getRahtikirjaId()));
			return rahtikirjat(rk.getTyoId());
		}
		case 16: {
			RMTyojakso tj = new RMTyojakso(p.get(0));
			Shift s = findShift(tj.getTyojaksoId());
			s.tyojakso.setTila(tj.getTila());
			if (tj.getTila() == 1) {
				s.tyojakso.setPaattymisaika(System.currentTimeMillis());
			}
			return single(1);
		}
		case 19: {
			Shift latest = null;
			for (Shift s : shifts) {
				if (s.userId == Integer.parseInt(p.get(1))) {
					latest = s;
				}
			}
			if (latest == null) {
				return single(0);
			}
			List<Object> items = new ArrayList<Object>();
			items.add(1);
			items.add(latest.tyojakso);
			String reply = response(items);
			// Continuing opens the shift again.
			latest.tyojakso.setTila(0);
			return reply;
		}
		case 22:
			return counted(where(profiilit, t -> t.getYritysId() == yritys));
		case 23:
			gpsRivit.add(new RMGPSData(p.get(0)));
			return single(1);
		case 25:
			poikkeamat.add(new RMGPSData(p.get(0)));
			return single(1);
		case 29: {
			RMLaatupoikkeama lp = new RMLaatupoikkeama();
			lp.fromDataStream(RMUtils.toDataInputStream(p.get(0)));
			lp.setId(++nextId);
			lp.setAika(new Date());
			laatupoikkeamat.add(lp);
			return single(lp.getId());
		}
		case 30: {
			int autoId = Integer.parseInt(p.get(0));
			return counted(where(ajomaaraykset,
					a -> ajomaaraysAuto.get(a.getId()) == autoId && !tehdytAjomaaraykset.contains(a.getId())));
		}
		case 31:
			return konttisiirrot(p, user);
		case 32:
			return tayttopisteet(yritys);
		case 33:
			return counted(where(piha,
					k -> siteOfCompany(k.getTpaikka(), yritys) && (k.getTila() == 3 || k.getTila() == 90)));
		case 34: {
			RMKonttisiirto k = yardContainer(p.get(0));
			if (k == null) {
				return error("Konttia " + p.get(0) + " ei ole pihalla");
			}
			piha.remove(k);
			lastatut.add(k.getKonttinro() + "@" + p.get(1) + "@" + p.get(2));
			return single(1);
		}
		case 35: {
			int tyyppi = Integer.parseInt(p.get(0));
			return counted(where(toimipaikat, t -> t.getYritysId() == yritys && t.getTyyppi() == tyyppi));
		}
		default:
			return error("Unknown action " + action);
		}
	}

	private String login(String name, String pin) throws IOException {
		User u = users.get(name);
		List<Object> items = new ArrayList<Object>();
		items.add(0);
		if (u != null && u.pin.equals(pin)) {
			items.add(u.kayttaja);
			items.add(sovellukset.get(u.kayttaja.getYritysId()));
		} else {
			items.add(new RMKayttaja());
			items.add(new RMSovellus());
		}
		items.add(url());
		items.add(url().replace("/rm", "/"));
		return response(items);
	}

	/** [N, open shift, open work, latest work, entries newest first, event profile]. */
	private String getTyo(int userId) throws IOException {
		RMTyojakso tj = new RMTyojakso();
		RMTyo open = new RMTyo();
		RMTyo latest = new RMTyo();
		for (Shift s : shifts) {
			if (s.userId == userId && s.tyojakso.getTila() == 0) {
				tj = s.tyojakso;
			}
		}
		for (RMTyo t : tyot) {
			if (t.getKayttajaId() == userId) {
				latest = t;
				if (t.getTila() == 0 && tj.getTyojaksoId() != 0 && t.getTyojaksoId() == tj.getTyojaksoId()) {
					open = t;
				}
			}
		}
		List<RMKirjaus> entries = entriesNewestFirst(open.getTyoId());
		RMTapahtumaProfiili profiili = new RMTapahtumaProfiili();
		if (!entries.isEmpty()) {
			RMTapahtuma t = findTapahtuma(entries.get(0).getTapahtumaId());
			for (RMTapahtumaProfiili p : profiilit) {
				if (t != null && p.getProfiiliId() == t.getProfiiliId()) {
					profiili = p;
				}
			}
		}
		List<Object> items = new ArrayList<Object>();
		items.add(3 + entries.size());
		items.add(tj);
		items.add(open);
		items.add(latest);
		items.addAll(entries);
		items.add(profiili);
		return response(items);
	}

	private String insertTyo(RMTyo tyo, User user) throws IOException {
		long now = System.currentTimeMillis();
		Shift shift = findShift(tyo.getTyojaksoId());
		if (shift == null) {
			RMTyojakso tj = new RMTyojakso();
			tj.setTyojaksoId(++nextId);
			tj.setAlkamisaika(now);
			shift = new Shift(tj, user.kayttaja.getKayttajaId());
			shifts.add(shift);
		}
		tyo.setTyoId(++nextId);
		tyo.setTyojaksoId(shift.tyojakso.getTyojaksoId());
		tyo.setTila(0);
		tyo.setAikaleima(now);
		tyot.add(tyo);
		List<Object> items = new ArrayList<Object>();
		items.add(2);
		items.add(shift.tyojakso);
		items.add(tyo);
		return response(items);
	}

	private String insertKirjaus(int tyojaksoId, RMKirjaus k) throws IOException {
		long start = k.getAlkamisaika() != 0 ? k.getAlkamisaika() : System.currentTimeMillis();
		for (RMKirjaus old : kirjaukset) {
			if (old.getTyoId() == k.getTyoId() && old.getPaattymisaika() == 0) {
				old.setPaattymisaika(start);
			}
		}
		RMTapahtuma t = findTapahtuma(k.getTapahtumaId());
		k.setKirjausId(++nextId);
		k.setAlkamisaika(start);
		k.setPaattymisaika(0);
		k.setAikaleima(System.currentTimeMillis());
		k.setTyojaksoId(tyojaksoId);
		k.setTapahtuma(t != null ? t.getTapahtuma() : k.getTapahtuma());
		kirjaukset.add(k);
		if (k.getAjomaaraysId() != 0) {
			tehdytAjomaaraykset.add(k.getAjomaaraysId());
		}
		return counted(entriesNewestFirst(k.getTyoId()));
	}

	private String konttisiirrot(List<String> params, User user) throws Exception {
		List<RMKonttisiirto> moves = new ArrayList<RMKonttisiirto>();
		for (String p : params) {
			RMKonttisiirto k = new RMKonttisiirto(p);
			if (points.get(k.getTayttopiste()) == null) {
				return error("Tuntematon täyttöpiste " + k.getTayttopiste());
			}
			moves.add(k);
		}
		long now = System.currentTimeMillis();
		for (RMKonttisiirto k : moves) {
			Point point = points.get(k.getTayttopiste());
			RMKonttisiirto inYard = yardContainer(k.getKonttinro());
			if (k.getTila() == 2) {
				piha.remove(inYard);
				point.container = k.getKonttinro();
				point.since = now;
			} else if (k.getTila() == 3 || k.getTila() == 90) {
				piha.remove(inYard);
				RMKonttisiirto y = new RMKonttisiirto();
				y.setId(++nextId);
				y.setKonttinro(k.getKonttinro());
				y.setTila(k.getTila());
				y.setTpaikka(point.site);
				y.setOvi(point.door);
				y.setSisalto(point.product);
				y.setTayttopiste(point.id);
				y.setTsUlos(new Date(now));
				piha.add(y);
				if (k.getKonttinro().equals(point.container)) {
					point.container = "";
					point.since = 0;
				}
			} else {
				return error("Tuntematon tila " + k.getTila());
			}
			k.setId(++nextId);
			siirrot.add(k);
		}
		return single(moves.size());
	}

	/** Each filling point of the company, then a state 90 row for each container out of it. */
	private String tayttopisteet(int yritys) throws IOException {
		List<RMTayttopiste> l = new ArrayList<RMTayttopiste>();
		for (Point p : points.values()) {
			if (!siteOfCompany(p.site, yritys)) {
				continue;
			}
			RMTayttopiste t = tayttopiste(p);
			t.setKonttiNumero(p.container);
			t.setTila(p.container.isEmpty() ? 0 : 2);
			t.setViimeTs(new Date(p.since));
			l.add(t);
			for (RMKonttisiirto k : piha) {
				if (k.getTila() == 90 && p.id.equals(k.getTayttopiste())) {
					RMTayttopiste out = tayttopiste(p);
					out.setKonttiNumero(k.getKonttinro());
					out.setTila(90);
					out.setViimeTs(k.getTsUlos());
					l.add(out);
				}
			}
		}
		return counted(l);
	}

	private static RMTayttopiste tayttopiste(Point p) {
		RMTayttopiste t = new RMTayttopiste();
		t.setId(p.id);
		t.setToimipaikkaId(p.site);
		t.setOviNro(p.door);
		t.setTuote(p.product);
		return t;
	}

	private String upload(int poikkeamaId, String name, byte[] jpeg) throws IOException {
		boolean known = false;
		for (RMLaatupoikkeama lp : laatupoikkeamat) {
			known |= lp.getId() == poikkeamaId;
		}
		if (!known) {
			return error("Tuntematon laatupoikkeama " + poikkeamaId);
		}
		kuvat.put(poikkeamaId, jpeg);
		kuvanimet.put(poikkeamaId, name);
		return single(1);
	}

	// ---------------------------------------------------------------- lookups

	public List<RMKirjaus> entriesNewestFirst(int tyoId) {
		List<RMKirjaus> l = new ArrayList<RMKirjaus>();
		for (RMKirjaus k : kirjaukset) {
			if (k.getTyoId() == tyoId) {
				l.add(0, k);
			}
		}
		return l;
	}

	private String rahtikirjat(int tyoId) throws IOException {
		return counted(where(rahtikirjat, r -> r.getTyoId() == tyoId));
	}

	private static <T> List<T> where(List<T> all, Predicate<T> test) {
		List<T> l = new ArrayList<T>();
		for (T t : all) {
			if (test.test(t)) {
				l.add(t);
			}
		}
		return l;
	}

	private RMRahtikirja findRahtikirja(int id) {
		for (RMRahtikirja r : rahtikirjat) {
			if (id != 0 && r.getRahtikirjaId() == id) {
				return r;
			}
		}
		return null;
	}

	public RMTyo findTyo(int tyoId) {
		for (RMTyo t : tyot) {
			if (t.getTyoId() == tyoId) {
				return t;
			}
		}
		return null;
	}

	public Shift findShift(int tyojaksoId) {
		for (Shift s : shifts) {
			if (tyojaksoId != 0 && s.tyojakso.getTyojaksoId() == tyojaksoId) {
				return s;
			}
		}
		return null;
	}

	private RMTapahtuma findTapahtuma(int id) {
		for (RMTapahtuma t : tapahtumat) {
			if (t.getTapahtumaId() == id) {
				return t;
			}
		}
		return null;
	}

	public RMKonttisiirto yardContainer(String konttinro) {
		for (RMKonttisiirto k : piha) {
			if (k.getKonttinro().equals(konttinro)) {
				return k;
			}
		}
		return null;
	}

	private boolean siteOfCompany(int site, int yritys) {
		for (RMToimipaikka t : toimipaikat) {
			if (t.getId() == site && t.getYritysId() == yritys) {
				return true;
			}
		}
		return false;
	}
}
