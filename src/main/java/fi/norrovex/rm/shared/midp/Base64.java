package fi.norrovex.rm.shared.midp;

/**
 * Base64 text of bytes, as the model objects and the Basic authorization travel.
 */
public final class Base64 {

	private Base64() {
	}

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
