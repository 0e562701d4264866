package fi.norrovex.rm.shared.util;

/**
 * Builds the XML text of the model objects and of the requests: append(tag, value) adds
 * &lt;tag&gt;value&lt;/tag&gt; with the value escaped, append(String) adds raw text.
 */
public class XMLStringBuffer {

	private final StringBuilder sb = new StringBuilder();

	public XMLStringBuffer() {
	}

	/**
	 * Starts a request that carries the action code; the caller closes it with "&lt;/req&gt;".
	 */
	public XMLStringBuffer(int action) {
		sb.append("<req>");
		appendInteger("action", action);
	}

	public XMLStringBuffer append(String raw) {
		sb.append(raw);
		return this;
	}

	public XMLStringBuffer append(String tag, String value) {
		sb.append('<').append(tag).append('>');
		if (value != null) {
			escape(value);
		}
		sb.append("</").append(tag).append('>');
		return this;
	}

	public XMLStringBuffer append(String tag, int value) {
		return append(tag, Integer.toString(value));
	}

	public XMLStringBuffer append(String tag, long value) {
		return append(tag, Long.toString(value));
	}

	public XMLStringBuffer append(String tag, boolean value) {
		return append(tag, Boolean.toString(value));
	}

	public XMLStringBuffer append(String tag, double value) {
		return append(tag, Double.toString(value));
	}

	public XMLStringBuffer appendInteger(String tag, int value) {
		return append(tag, value);
	}

	private void escape(String value) {
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
	}

	@Override
	public String toString() {
		return sb.toString();
	}
}
