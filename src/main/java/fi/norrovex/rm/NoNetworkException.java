package fi.norrovex.rm;

import java.io.IOException;

/**
 * Thrown when a request is made without a network connection; an IOException, so an entry whose
 * send fails this way is queued offline.
 */
public class NoNetworkException extends IOException {

	private static final long serialVersionUID = 1L;

	public NoNetworkException(String message) {
		super(message);
	}

	public NoNetworkException(String message, Throwable cause) {
		super(message, cause);
	}
}
