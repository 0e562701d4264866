package fi.norrovex.rm.shared.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed XML document read by paths such as "response/item": the first part names the root,
 * each further part a child element. Numbers and booleans of a missing or empty element read as
 * 0 and false.
 */
public class XDoc {

	private final Element root;

	XDoc(Element root) {
		this.root = root;
	}

	/**
	 * The text of every element at the path, in document order.
	 */
	public List<String> getValues(String path) {
		List<String> values = new ArrayList<String>();
		String[] parts = path.split("/");
		if (!root.getTagName().equals(parts[0])) {
			return values;
		}
		List<Element> level = new ArrayList<Element>();
		level.add(root);
		for (int p = 1; p < parts.length; p++) {
			List<Element> next = new ArrayList<Element>();
			for (Element e : level) {
				for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element && ((Element) n).getTagName().equals(parts[p])) {
						next.add((Element) n);
					}
				}
			}
			level = next;
		}
		for (Element e : level) {
			values.add(e.getTextContent());
		}
		return values;
	}

	public String getValue(String path) {
		return getValue(path, 0);
	}

	/**
	 * The text of the index-th element at the path, or null when there is none.
	 */
	public String getValue(String path, int index) {
		List<String> values = getValues(path);
		return index >= 0 && index < values.size() ? values.get(index) : null;
	}

	public int getInt(String path) {
		return getInt(path, 0);
	}

	public int getInt(String path, int index) {
		String v = trimmed(path, index);
		return v == null ? 0 : Integer.parseInt(v);
	}

	public long getLong(String path) {
		String v = trimmed(path, 0);
		return v == null ? 0L : Long.parseLong(v);
	}

	public double getDouble(String path) {
		String v = trimmed(path, 0);
		return v == null ? 0.0 : Double.parseDouble(v);
	}

	public boolean getBoolean(String path) {
		String v = trimmed(path, 0);
		return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
	}

	private String trimmed(String path, int index) {
		String v = getValue(path, index);
		if (v == null || v.trim().length() == 0) {
			return null;
		}
		return v.trim();
	}
}
