/*
 * Sends requests to one server URL and turns its XML replies into model objects. Each request
 * method seeds an XMLStringBuffer with a numeric request code, appends param elements and a
 * closing req tag, then hands it to sendReq. sendReq posts the text as UTF-8 with the shared Basic
 * Authorization header and returns the reply body. Replies are parsed with XParser, and model
 * objects are built from response/item entries, where item 0 carries a count or a status.
 * isConnected reads the static context, so an instance must have been built with a Context before
 * any instance sends a request.
 */
package fi.norrovex.rm;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import fi.norrovex.rm.shared.midp.Base64;
import fi.norrovex.rm.shared.midp.RMAjomaarays;
import fi.norrovex.rm.shared.midp.RMAuto;
import fi.norrovex.rm.shared.midp.RMGPSData;
import fi.norrovex.rm.shared.midp.RMHuolto;
import fi.norrovex.rm.shared.midp.RMKayttaja;
import fi.norrovex.rm.shared.midp.RMKirjaus;
import fi.norrovex.rm.shared.midp.RMKonttisiirto;
import fi.norrovex.rm.shared.midp.RMLaatupoikkeama;
import fi.norrovex.rm.shared.midp.RMLava;
import fi.norrovex.rm.shared.midp.RMPolttoaine;
import fi.norrovex.rm.shared.midp.RMRahtikirja;
import fi.norrovex.rm.shared.midp.RMSharedConstants;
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
import fi.norrovex.rm.util.Prefs;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RMClient {

	// Request codes understood by the server
	private static final int LOGIN = 0;
	/**
	 * The codes are not contiguous, so a new code cannot be found by counting. Each one is only
	 * passed to XMLStringBuffer's constructor and must be a value the server accepts.
	 */
	private static final int GET_AUTOT = 1;
	private static final int GET_TYO = 2;
	private static final int GET_POLTTOAINEET = 4;
	private static final int GET_TANKKAUS = 5;
	private static final int INSERT_TANKKAUS = 6;
	private static final int GET_HUOLTO = 7;
	private static final int INSERT_HUOLTO = 8;
	private static final int INSERT_TYO = 9;
	private static final int UPDATE_TYO = 10;
	private static final int INSERT_KIRJAUS = 11;
	private static final int GET_TAPAHTUMAT = 12;
	private static final int GET_RAHTIKIRJAT = 13;
	private static final int UPDATE_RAHTIKIRJA = 14;
	private static final int DELETE_RAHTIKIRJA = 15;
	private static final int UPDATE_TYOJAKSO = 16;
	private static final int CONTINUE_PREVIOUS_TYOJAKSO = 19;
	private static final int GET_TAPAHTUMA_PROFILES = 22;
	private static final int INSERT_GPSDATAACTION = 23;
	private static final int INSERT_POIKKEAMA = 25;
	private static final int INSERT_LAATUPOIKKEAMA = 29;
	private static final int GET_AJOMAARAYKSET = 30;
	private static final int INSERT_KONTTISIIRROT = 31;
	private static final int GET_TAYTTOPISTEET = 32;
	private static final int GET_PIHA_KONTIT = 33;
	private static final int LASTAA_KONTTI = 34;
	private static final int GET_TOIMIPISTEET = 35;

	/**
	 * Static, so every instance, including those made with the no-arg constructor, sends the
	 * credentials from the last setAuthorizationString call. Until login runs, requests carry an
	 * empty Authorization header.
	 */
	private static String authorizationString = "";

	/**
	 * Static and set only by the Context constructor, yet isConnected and therefore sendReq need
	 * it on every instance.
	 */
	private static Context context;

	private Object pihanKontit;

	private Object tayttopisteet;

    /**
     * Touches neither context nor server URL, so it depends on an earlier RMClient(Context) having
     * set both.
     */
    public RMClient() {
    	
    }
    
    /**
     * Reads the server URL from preferences, falls back to a built-in default and saves it, then
     * publishes it to SRMData, where sendReq and uploadPhoto read it on each call.
     */
    public RMClient(Context context) {
        this.context = context;
    	String host = Prefs.getString(this.context, Prefs.SERVERURL);
    	// An empty stored value is treated like a missing one, so clearing the preference restores
    	// the default on the next construction.
    	if (host == null || host.equals("")) {
    		host = "https://transport-server.example/rmv4/rekkax";
    		Prefs.setString(this.context, Prefs.SERVERURL, host);
    	}    	
        SRMData.setServerUrl(host);
    }
    
    
    /**
     * Returns true only when an active network exists and reports itself connected. A null
     * NetworkInfo means no active network at all.
     */
    public boolean isConnected() {
    	
        ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = conMgr.getActiveNetworkInfo();   
        return ni != null && ni.isConnected();
    }
    
    
	/**
	 * Fails with NoNetworkException before any connection is opened. The body is o.toString(), so
	 * callers may pass either the XMLStringBuffer itself or its string form. Connect waits up to
	 * 15 s and read up to 30 s.
	 */
	private String sendReq(Object o) throws Exception {
		if (!isConnected()) {
			throw new NoNetworkException("NoNetworkException");
		}
    	
    	URLConnection urlConn;

    	String urlString = SRMData.getServerUrl();
    	URL url = new URL(urlString);
    	urlConn = url.openConnection();

    	// For an http or https URL, enabling output turns the request into a POST.
    	urlConn.setDoOutput(true);
    	urlConn.setDoInput(true);
    	urlConn.setUseCaches(false);
    	urlConn.setConnectTimeout(15000);
    	urlConn.setReadTimeout(30000);	

		urlConn.setRequestProperty("Authorization", authorizationString);

		byte[] outgoingData = o.toString().getBytes("UTF-8");

		urlConn.getOutputStream().write(outgoingData);
    	// Reading the input stream completes the exchange. With HttpURLConnection, an error status
    	// surfaces here as an IOException rather than as a returned string.
    	return RMUtils.inputStreamToUTF8String(urlConn.getInputStream());
    }
    
	/**
	 * Builds the standard Basic scheme from "username:password". For example, "a" and "b" give
	 * "Basic YTpi". The bytes come from the platform default charset.
	 */
	public void setAuthorizationString(String username, String password) {
		StringBuffer s = new StringBuffer();
		s.append(username).append(":").append(password);
		authorizationString = "Basic " + new String(Base64.encode(s.toString().getBytes()));
	}
	
	
	/**
	 * Returns a tyojakso only when item 0 equals exactly 1. Any other value, including 0, yields
	 * null.
	 */
	public RMTyojakso continuePreviousTyojakso(int yritysId, int kayttajaId) throws Exception {
    	XMLStringBuffer xsb = new XMLStringBuffer( RMClient.CONTINUE_PREVIOUS_TYOJAKSO);
    	xsb.appendInteger("param", yritysId);
    	xsb.appendInteger("param", kayttajaId);
    	xsb.append("</req>");
    	String responseString = sendReq(xsb);    	
		XDoc d = XParser.parseXML(responseString);

    	if (d.getInt("response/item", 0) == 1) {
        	return new RMTyojakso(d.getValue("response/item", 1));
    	}
    	return null;
    }
	
	
	/**
	 * The reply lists the remaining rahtikirjat. Item 0 is skipped and the loop runs to the last
	 * actual item rather than to a count. With items 0..3 it builds three objects; with only item
	 * 0 it returns an empty list.
	 */
	public List<RMRahtikirja> deleteRahtikirja(RMRahtikirja rk) throws Exception {

		XMLStringBuffer xsb = new XMLStringBuffer( RMClient.DELETE_RAHTIKIRJA);
    	xsb.append("param", RMUtils.modelObjToString(rk));
    	xsb.append("</req>");
    	String responseString = sendReq(xsb);
    	List<RMRahtikirja> rahtikirjat = new ArrayList<RMRahtikirja>();

		XDoc d = XParser.parseXML(responseString);
    	if (d.getValues("response/item").size() > 1) {
        	for (int i = 1; i < d.getValues("response/item").size(); i++) {
        		RMRahtikirja r = new RMRahtikirja( d.getValue("response/item", i ) );
				rahtikirjat.add(r);
        	}
    	}
		return rahtikirjat;
	} 
	
	
	/**
	 * Credentials are stored before sending, so the login request itself carries the header. The
	 * password is also sent Base64-encoded as the second param.
	 */
	public Object[] login(String username, String password, String application) throws Exception {
    	setAuthorizationString(username, password);
    	XMLStringBuffer xsb = new XMLStringBuffer(RMClient.LOGIN);     
    	xsb.append("param", username);
    	xsb.append("param", new String(Base64.encode(password.getBytes())));
    	xsb.append("param", application);
    	xsb.append("</req>");
    	String responseString = sendReq(xsb);

    	XDoc d = XParser.parseXML(responseString);
    	
		RMKayttaja k = new RMKayttaja(d.getValue("response/item", 1));
		RMSovellus s = new RMSovellus(d.getValue("response/item", 2));
		String serverUrl = d.getValue("response/item", 3);
		String homeUrl = d.getValue("response/item", 4);
    	
		// Layout is [0, user, sovellus, serverUrl, homeUrl]. Index 0 is the constant 0, not read
		// from the reply, and the reply's item 0 is ignored.
		return new Object[] { 0, k, s, serverUrl, homeUrl};
	}
	
	
	public List<RMAuto> getAutot(int yritysId) throws Exception {

    	XMLStringBuffer xsb = new XMLStringBuffer(RMClient.GET_AUTOT);
    	xsb.appendInteger("param", yritysId);
    	xsb.append("</req>");
    	String responseString = sendReq(xsb);

		XDoc d = XParser.parseXML(responseString);
		// Here item 0 is the count, and the loop runs 1..count inclusive. For example, item 0 = 2
		// builds autos from items 1 and 2.
		int responseSize = d.getInt("response/item", 0);
		
		List<RMAuto> autot = new ArrayList<RMAuto>();

		for (int index = 1; index <= responseSize; index++) {
    		RMAuto auto = new RMAuto(d.getValue("response/item", index));
			autot.add(auto);
		}

		return autot;
	}
	
	
	/**
	 * Params go in the order yritysId, then autoId. Like deleteRahtikirja, it reads items 1
	 * through the last one and ignores item 0.
	 */
	public List<RMHuolto> getHuolto(int yritysId, int autoId) throws Exception {

		XMLStringBuffer xsb = new XMLStringBuffer(RMClient.GET_HUOLTO);
    	xsb.appendInteger("param", yritysId);
    	xsb.appendInteger("param", autoId);
    	xsb.append("</req>");
    	String responseString = sendReq(xsb);
    	List<RMHuolto> huollot = new ArrayList<RMHuolto>();

		XDoc d = XParser.parseXML(responseString);
    	if (d.getValues("response/item").size() > 1) {
        	for (int i = 1; i < d.getValues("response/item").size(); i++) {
        		RMHuolto h = new RMHuolto( d.getValue("response/item", i ) );
        		huollot.add(h);
        	}
    	}

		return huollot;
	}
	
	public List<RMPolttoaine> getPolttoaineet(int yritysId) throws Exception {
		
		XMLStringBuffer xsb = new XMLStringBuffer(RMClient.GET_POLTTOAINEET);
    	xsb.appendInteger("param", yritysId);
    	xsb.append("</req>");
    	String responseString = sendReq(xsb);
    	List<RMPolttoaine> polttoaineet = new ArrayList<RMPolttoaine>();

		XDoc d = XParser.parseXML(responseString);
    	if (d.getValues("response/item").size() > 1) {
        	for (int i = 1; i < d.getValues("response/item").size(); i++) {
        		RMPolttoaine p = new RMPolttoaine( d.getValue("response/item", i ) );
        		polttoaineet.add(p);
        	}
    	}
	
		return polttoaineet;
	}
	
	
	/**
	 * Sends only autoId and reads every item after item 0.
	 */
	public List<RMAjomaarays> getAjomaaraykset(int autoId) throws Exception {
    	
		XMLStringBuffer xsb = new XMLStringBuffer(RMClient.GET_AJOMAARAYKSET);
    	xsb.appendInteger("param", autoId);
    	xsb.append("</req>");
		
    	String responseString = sendReq(xsb);
    	List<RMAjomaarays> ajomaaraykset = new ArrayList<RMAjomaarays>();

		XDoc d = XParser.parseXML(responseString);
    	if (d.getValues("response/item").size() > 1) {
        	for (int i = 1; i < d.getValues("response/item").size(); i++) {
        		RMAjomaarays a = new RMAjomaarays( d.getValue("response/item", i ));
        		ajomaaraykset.add(a);
        	}
    	}

		return ajomaaraykset;
	}

	public List<RMRahtikirja> getRahtikirjat(int tyojaksoId) throws Exception {

		XMLStringBuffer xsb = new XMLStringBuffer(RMClient.GET_RAHTIKIRJAT);
    	xsb.appendInteger("param", tyojaksoId);
    	xsb.append("</req>");
    	String responseString = sendReq(xsb);
    	List<RMRahtikirja> rahtikirjat = new ArrayList<RMRahtikirja>();

		XDoc d = XParser.parseXML(responseString);
    	if (d.getValues("response/item").size() > 1) {
        	for (int i = 1; i < d.getValues("response/item").size(); i++) {
        		RMRahtikirja r = new RMRahtikirja( d.getValue("response/item", i ) );
        		rahtikirjat.add(r);
        	}
    	}

		return rahtikirjat;
	}


	/**
	 * Same param order as getHuolto: yritysId, then autoId.
	 */
	public List<RMTankkaus> getTankkaus(int yritysId, int autoId) throws Exception {

		XMLStringBuffer xsb = new XMLStringBuffer(RMClient.GET_TANKKAUS);
    	xsb.appendInteger("param", yritysId);
    	xsb.appendInteger("param", autoId);
    	xsb.append("</req>");
    	String responseString = sendReq(xsb);

    	List<RMTankkaus> tankkaukset = new ArrayList<RMTankkaus>();

		XDoc d = XParser.parseXML(responseString);
    	if (d.getValues("response/item").size() > 1) {
        	for (int i = 1; i < d.getValues("response/item").size(); i++) {
        		RMTankkaus t = new RMTankkaus( d.getValue("response/item", i ) );
        		tankkaukset.add(t);
        	}
    	}
	
		return tankkaukset;
	}

	public List<RMTapahtumaProfiili> getTapahtumaProfiilit(int yritysId) throws Exception {

		XMLStringBuffer xsb = new XMLStringBuffer(RMClient.GET_TAPAHTUMA_PROFILES);
    	xsb.appendInteger("param", yritysId);
    	xsb.append("</req>");
    	// Passes the string form; since sendReq uses toString, the body is identical to passing
    	// the buffer.
    	String responseString = sendReq(xsb.toString());
    	
    	XDoc d = XParser.parseXML(responseString);
    	int responseItems = d.getInt("response/item", 0);
    	List<RMTapahtumaProfiili> profiilit = new ArrayList<RMTapahtumaProfiili>();
		for (int i = 1; i <= responseItems; i++) {
			profiilit.add( new RMTapahtumaProfiili( d.getValue("response/item", i) ) );
		}
		return profiilit;
	}
	
	
	public List<RMTapahtuma> getTapahtumat(int yritysId) throws Exception {
  	   	
		XMLStringBuffer xsb = new XMLStringBuffer(RMClient.GET_TAPAHTUMAT);
    	xsb.appendInteger("param", yritysId);
    	xsb.append("</req>");
    	String responseString = sendReq(xsb.toString());
    	List<RMTapahtuma> tapahtumat = new ArrayList<RMTapahtuma>();

		XDoc d = XParser.parseXML(responseString);
		int responseItems = d.getInt("response/item", 0);
    	
		for (int i = 1; i <= responseItems; i++) {
			RMTapahtuma t = new RMTapahtuma(d.getValue("response/item", i));
			tapahtumat.add(t);
		}
		
		return tapahtumat;
	}
	
	/**
	 * Result layout is [count, tyojakso, tyo, lt, kirjaus from items 4..count, profile from the
	 * last item]. For example, items 0..6 with item 0 = 5 give kirjaus from items 4 and 5 and the
	 * profile from item 6, so the array length is count + 2 when count is at least 3.
	 */
	public Object[] getTyo(int yritysId, int kayttajaId, int autoId) throws Exception {

		XMLStringBuffer xsb = new XMLStringBuffer(RMClient.GET_TYO);
		
    	xsb.appendInteger("param", yritysId);
    	xsb.appendInteger("param", kayttajaId);
    	xsb.appendInteger("param", autoId);
    	xsb.append("</req>");
    	String responseString = sendReq(xsb);
    	
    	List<Object> v = new ArrayList<Object>();
    	XDoc d = XParser.parseXML(responseString);

    	int responseItems = d.getInt("response/item", 0);
		RMTyojakso tj = new RMTyojakso(d.getValue("response/item", 1));
		RMTyo t = new RMTyo(d.getValue("response/item", 2));
		RMTyo lt = new RMTyo(d.getValue("response/item", 3));

		// The count is boxed as an Integer at index 0, and callers index the rest from 1.
		v.add(responseItems);
		v.add(tj);
		v.add(t);
		v.add(lt);

		for (int i = 4; i <= responseItems; i++) {
			RMKirjaus k = new RMKirjaus(d.getValue("response/item", i));
			v.add( k );
		}

		// The last response item holds the event profile
		v.add(new RMTapahtumaProfiili(d.getValue("response/item", d.getValues("response/item").size() - 1)) );
		return v.toArray();

	}
	

	/**
	 * Returns the raw reply text without parsing. insertHuolto, insertPoikkeama and insertTankkaus
	 * behave the same way.
	 */
	public String insertGPSDataAction(RMGPSData g) throws Exception {

        XMLStringBuffer xsb = new XMLStringBuffer(RMClient.INSERT_GPSDATAACTION);
    	xsb.append("param", RMUtils.modelObjToString(g));
    	xsb.append("</req>");
    	return sendReq(xsb);

	}
	
	
	public String insertHuolto(RMHuolto h) throws Exception {
		
        XMLStringBuffer xsb = new XMLStringBuffer(RMClient.INSERT_HUOLTO);
    	xsb.append("param", RMUtils.modelObjToString(h));
    	xsb.append("</req>");
    	return sendReq(xsb);
	}
	

	/**
	 * The tyojakso id goes as its own first param ahead of the serialized entry. The reply is the
	 * refreshed entry list, counted by item 0, and it is returned as a Vector.
	 */
	public List<RMKirjaus> insertKirjaus(RMKirjaus k) throws Exception {

        XMLStringBuffer xsb = new XMLStringBuffer(INSERT_KIRJAUS);
    	xsb.appendInteger("param", k.getTyojaksoId());
    	xsb.append("param", RMUtils.modelObjToString(k));
    	xsb.append("</req>");
    	String responseString = sendReq(xsb);

    	XDoc d = XParser.parseXML(responseString);
    	int responseItems = d.getInt("response/item", 0);
    	
		List<RMKirjaus> v = new Vector<RMKirjaus>();
		for (int i = 1; i <= responseItems; i++) {
			RMKirjaus k2 = new RMKirjaus(d.getValue("response/item", i));
			v.add(k2);
		}
		return v;
	}

	
	/**
	 * Serializes an RMGPSData exactly like insertGPSDataAction; only the request code differs.
	 */
	public String insertPoikkeama(RMGPSData g) throws Exception {
		
        XMLStringBuffer xsb = new XMLStringBuffer(RMClient.INSERT_POIKKEAMA);
    	xsb.append("param", RMUtils.modelObjToString(g));
    	xsb.append("</req>");
    	return sendReq(xsb);

	}
	
	
	public String insertTankkaus(RMTankkaus t) throws Exception {

        XMLStringBuffer xsb = new XMLStringBuffer(RMClient.INSERT_TANKKAUS);
    	xsb.append("param", RMUtils.modelObjToString(t));
    	xsb.append("</req>");
    	return sendReq(xsb);

	}
	
	
	/**
	 * The array always holds the count and a tyojakso. A tyo from item 2 is added only when count
	 * > 1, and one from item 3 only when count > 2. For example, count 1 gives length 2, so index
	 * 2 does not exist.
	 */
	public Object[] insertTyo(RMTyo t) throws Exception {

        XMLStringBuffer xsb = new XMLStringBuffer(RMClient.INSERT_TYO);
    	xsb.append("param", RMUtils.modelObjToString(t));
    	xsb.append("</req>");
    	String responseString = sendReq(xsb);
    	List<Object> v = new ArrayList<Object>();
    	XDoc d = XParser.parseXML(responseString);

    	int responseItems = d.getInt("response/item", 0);
		RMTyojakso tj = new RMTyojakso(d.getValue("response/item", 1));

		v.add(responseItems);
		v.add(tj);
		if (responseItems > 1) {
			v.add( new RMTyo(d.getValue("response/item", 2)) );
		}
		if (responseItems > 2) {
			v.add( new RMTyo(d.getValue("response/item", 3)) );
		}
		
		return v.toArray();
	}

	
	public List<RMRahtikirja> updateRahtikirja(RMRahtikirja rk) throws Exception {
		
		XMLStringBuffer xsb = new XMLStringBuffer(RMClient.UPDATE_RAHTIKIRJA);
    	xsb.append("param", RMUtils.modelObjToString(rk));
    	xsb.append("</req>");
    	String responseString = sendReq(xsb);
    	List<RMRahtikirja> rahtikirjat = new ArrayList<RMRahtikirja>();

		XDoc d = XParser.parseXML(responseString);
    	if (d.getValues("response/item").size() > 1) {
        	for (int i = 1; i < d.getValues("response/item").size(); i++) {
        		RMRahtikirja r = new RMRahtikirja( d.getValue("response/item", i ) );
				rahtikirjat.add(r);
        	}
    	}
		return rahtikirjat;
		
	}

	
	/**
	 * Returns item 0 of the reply as text, which serves as the status. updateTyojakso does the
	 * same.
	 */
	public String updateTyo(RMTyo t) throws Exception {

        XMLStringBuffer xsb = new XMLStringBuffer(RMClient.UPDATE_TYO);
    	xsb.append("param", RMUtils.modelObjToString(t));
    	xsb.append("</req>");
    	String responseString = sendReq(xsb);
    	XDoc d = XParser.parseXML(responseString);
		return d.getValue("response/item", 0);
	}

	
	public String updateTyojakso(RMTyojakso t) throws Exception {
	
        XMLStringBuffer xsb = new XMLStringBuffer(RMClient.UPDATE_TYOJAKSO);
    	xsb.append("param", RMUtils.modelObjToString(t));
    	xsb.append("</req>");
    	String responseString = sendReq(xsb);
    	XDoc d = XParser.parseXML(responseString);
		return d.getValue("response/item", 0);
	}


	/**
	 * Sends the bitmap as JPEG at quality 75 straight into the request body. The caller's reqCode
	 * and the file name travel as the "upload" and "name" headers instead of in XML.
	 */
	public String uploadPhoto(String filename, int reqCode, Bitmap bitmap) throws Exception {

    	URLConnection urlConn;

    	String urlString = SRMData.getServerUrl();
    	URL url = new URL(urlString);
    	urlConn = url.openConnection();
    	
    	urlConn.setDoOutput(true);
    	urlConn.setDoInput(true);
    	urlConn.setUseCaches(false);
    	urlConn.setConnectTimeout(15000);
		
		urlConn.setRequestProperty("Authorization", authorizationString);
    	urlConn.setRequestProperty("upload", "" + reqCode);
    	urlConn.setRequestProperty("name", filename);

		bitmap.compress(Bitmap.CompressFormat.JPEG, 75, urlConn.getOutputStream());
    	
    	return RMUtils.inputStreamToUTF8String(urlConn.getInputStream());

	}

	
	public String insertLaatupoikkeama(RMLaatupoikkeama poikkeama) throws Exception {

		XMLStringBuffer xsb = new XMLStringBuffer(RMClient.INSERT_LAATUPOIKKEAMA);
    	xsb.append("param", RMUtils.modelObjToString(poikkeama));
    	xsb.append("</req>");
    	String responseString = sendReq(xsb);

    	XDoc d = XParser.parseXML(responseString);
		return d.getValue("response/item", 0);
	}

	/**
	 * Params are the container number as text, then kayttajaId and autoId, in that order.
	 */
	public String lastaaKontti(String konttinro, int kayttajaId, int autoId) throws Exception {

		XMLStringBuffer xsb = new XMLStringBuffer(RMClient.LASTAA_KONTTI);
		xsb.append("param", konttinro);
		xsb.appendInteger("param", kayttajaId);
		xsb.appendInteger("param", autoId);
    	xsb.append("</req>");
    	
    	String responseString = sendReq(xsb);

    	XDoc d = XParser.parseXML(responseString);
		return d.getValue("response/item", 0);
	}
	
	
	public String insertKonttisiirrot(List<RMKonttisiirto> l) throws Exception {

		XMLStringBuffer xsb = new XMLStringBuffer(RMClient.INSERT_KONTTISIIRROT);
		// Each transfer becomes its own param in list order. An empty list sends the request code
		// with no params.
		for (RMKonttisiirto k : l) {
			xsb.append("param", RMUtils.modelObjToString(k));
		}
    	xsb.append("</req>");
    	String responseString = sendReq(xsb);

    	XDoc d = XParser.parseXML(responseString);
    	// Returns the server's error message, or null on success
    	if (d.getValue("error/msg") != null) {
    		return d.getValue("error/msg");
    	}
		return null;
	}

	public String insertLava(RMLava[] l) throws Exception {
		return null;
	}

	/**
	 * The request carries no params; item 0 of the reply gives the count.
	 */
	public List<RMTayttopiste> getTayttopisteet() throws Exception {
		
		XMLStringBuffer xsb = new XMLStringBuffer(RMClient.GET_TAYTTOPISTEET);
    	xsb.append("</req>");
    	String responseString = sendReq(xsb.toString());
    	List<RMTayttopiste> tayttopisteet = new ArrayList<RMTayttopiste>();

		XDoc d = XParser.parseXML(responseString);
		int responseItems = d.getInt("response/item", 0);

		for (int i = 1; i <= responseItems; i++) {
			RMTayttopiste t = new RMTayttopiste(d.getValue("response/item", i));
			tayttopisteet.add(t);
		}
		
		return tayttopisteet;

	}

	public List<RMKonttisiirto> getPihanKontit() throws Exception {

		XMLStringBuffer xsb = new XMLStringBuffer(RMClient.GET_PIHA_KONTIT);
    	// All three params are fixed values, so the request never depends on caller input.
    	xsb.appendInteger("param", 0);
    	xsb.append("param", "60.0");
    	xsb.append("param", "20.0");
    	xsb.append("</req>");
    	
    	String responseString = sendReq(xsb.toString());
    	List<RMKonttisiirto> pihanKontit = new ArrayList<RMKonttisiirto>();

		XDoc d = XParser.parseXML(responseString);
		int responseItems = d.getInt("response/item", 0);

		for (int i = 1; i <= responseItems; i++) {
			RMKonttisiirto k = new RMKonttisiirto( d.getValue("response/item", i));
			pihanKontit.add(k);
		}
		
		return pihanKontit;

	}

	
	public List<RMToimipaikka> getToimipaikat() throws Exception {
		
		XMLStringBuffer xsb = new XMLStringBuffer(RMClient.GET_TOIMIPISTEET);
    	// The shared constant TOIMIPAIKKA_TEURASTAMO is the only param.
    	xsb.appendInteger("param", RMSharedConstants.TOIMIPAIKKA_TEURASTAMO);
    	xsb.append("</req>");
    	String responseString = sendReq(xsb.toString());
    	List<RMToimipaikka> toimipaikat = new ArrayList<RMToimipaikka>();

		XDoc d = XParser.parseXML(responseString);
		int responseItems = d.getInt("response/item", 0);

		for (int i = 1; i <= responseItems; i++) {
			RMToimipaikka t = new RMToimipaikka(d.getValue("response/item", i));
			toimipaikat.add(t);
		}
		
		return toimipaikat;
		
	}
	
}
