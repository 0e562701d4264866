package fi.norrovex.rm.shared.util;

import org.w3c.dom.Document;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Parses XML text into an XDoc with the platform's DOM parser.
 */
public class XParser {

	public static XDoc parseXML(String xml) throws IOException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
			return new XDoc(doc.getDocumentElement());
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Invalid XML: " + e.getMessage(), e);
		}
	}
}
