/*
 * Checks the shared wire format with no device or server involved. XML is written with
 * XMLStringBuffer and read back with XParser. Model objects are sent through
 * RMUtils.modelObjToString and rebuilt from that text. The duration and time text helpers of
 * RMUtils are checked too.
 */
package fi.norrovex.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import fi.norrovex.rm.shared.midp.RMAjomaarays;
import fi.norrovex.rm.shared.midp.RMKirjaus;
import fi.norrovex.rm.shared.midp.RMKonttisiirto;
import fi.norrovex.rm.shared.midp.RMUtils;
import fi.norrovex.rm.shared.util.XDoc;
import fi.norrovex.rm.shared.util.XMLStringBuffer;
import fi.norrovex.rm.shared.util.XParser;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

/** The XML and Base64 rules that both ends of the wire rest on. */
public class WireFormatTest {

	@Test
	public void escapedTextComesBackAsWritten() throws Exception {
		// The text holds XML special characters, quotes, non-ASCII letters and a CDATA end marker,
		// so it only comes back unchanged if the writer escapes every one of them.
		String text = "Tom & Jerry <\"Ä'ö\"> ]]>";
		// The int constructor leaves a request open whose action reads back as 11, so the closing
		// tag is appended by hand.
		XMLStringBuffer x = new XMLStringBuffer(11).append("param", text).append("param", 7).append("</req>");
		XDoc d = XParser.parseXML(x.toString());
		assertEquals(11, d.getInt("req/action"));
		// Values come back in document order, and the int param comes back as the string "7".
		assertEquals(List.of(text, "7"), d.getValues("req/param"));
		assertEquals(7, d.getInt("req/param", 1));
	}

	@Test
	public void missingOrEmptyElementsReadAsZeroNullOrFalse() throws Exception {
		// A null string is written as an element with no text, which reads back as "", not null.
		XDoc d = XParser.parseXML(new XMLStringBuffer().append("<r>").append("s", (String) null)
				.append("</r>").toString());
		assertEquals("", d.getValue("r/s"));
		assertEquals(0, d.getInt("r/s"));
		// Null marks absence: a missing name, an index past the last match, or a wrong root. The
		// typed getters turn absence into 0, 0L, 0.0 and false.
		assertNull(d.getValue("r/x"));
		assertNull(d.getValue("r/s", 1));
		assertEquals(0, d.getInt("r/x"));
		assertEquals(0L, d.getLong("r/x"));
		assertEquals(0.0, d.getDouble("r/x"), 0.0);
		assertFalse(d.getBoolean("r/x"));
		assertNull(d.getValue("response/item", 0));
	}

	@Test
	public void modelObjectTravelsThroughItsBase64Text() throws Exception {
		RMKirjaus k = new RMKirjaus();
		k.setKirjausId(5);
		// The description carries XML characters and the coordinate has nine decimals, so both the
		// text and the exact double (delta 0.0) must survive the round trip.
		k.setSelite("Jono & odotus <15 min>");
		k.setGPSLat(60.123456789);
		k.setAlkamisaika(1765540000123L);
		k.setAjomaaraysId(502);
		RMKirjaus back = new RMKirjaus(RMUtils.modelObjToString(k));
		assertEquals(5, back.getKirjausId());
		assertEquals("Jono & odotus <15 min>", back.getSelite());
		assertEquals(60.123456789, back.getGPSLat(), 0.0);
		assertEquals(1765540000123L, back.getAlkamisaika());
		assertEquals(502, back.getAjomaaraysId());
	}

	@Test
	public void unplannedDrivingOrderKeepsNoPlannedTime() throws Exception {
		RMAjomaarays a = new RMAjomaarays();
		a.setId(1);
		a.setAika(new java.util.Date(86400000L));
		RMAjomaarays back = new RMAjomaarays(RMUtils.modelObjToString(a));
		// The planned time is never set and must come back null rather than as some date.
		assertNull(back.getSuunniteltuaika());
		assertEquals(86400000L, back.getAika().getTime());
	}

	@Test
	public void unsetContainerMoveTimesStayUnset() throws Exception {
		RMKonttisiirto k = new RMKonttisiirto();
		k.setTsUlos(new java.util.Date(1765540000000L));
		RMKonttisiirto back = new RMKonttisiirto(RMUtils.modelObjToString(k));
		assertNull(back.getTsSisaan());
		assertNull(back.getTsPesu());
		assertEquals(1765540000000L, back.getTsUlos().getTime());
	}

	@Test
	public void durationsAndTimesAreShownAsTheListsShowThem() {
		// Minutes become hours and zero-padded minutes, so 90 gives 1:30.
		assertEquals("1:30", RMUtils.getTunnitJaMinuutit(90));
		assertEquals("0:05", RMUtils.getTunnitJaMinuutit(5));
		assertEquals("2:00", RMUtils.getAikaeroString(0, 7200000));
		// An end before the start gives an empty string.
		assertEquals("", RMUtils.getAikaeroString(7200000, 0));
		Calendar c = Calendar.getInstance();
		// Calendar.set leaves the seconds and milliseconds at the current time, so this passes
		// only because the format stops at minutes.
		c.set(2026, Calendar.DECEMBER, 12, 14, 5);
		assertEquals("2026-12-12 14:05", RMUtils.getISO8601PaivaAikaString(c.getTimeInMillis()));
	}
}
