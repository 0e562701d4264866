package fi.norrovex.rm;

import fi.norrovex.rm.shared.midp.RMKirjaus;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of entries made without network. Queuing an entry starts a background sender that tries
 * the oldest entry again every RETRY_MS while the network is down; each entry leaves the queue
 * when the server accepts it, and the list the server returns replaces SRMData's entries.
 */
public class Offline {

	private static final long RETRY_MS = 2000;

	private static final List<RMKirjaus> queue = new ArrayList<RMKirjaus>();
	private static Thread sender;

	public static synchronized void addItem(RMKirjaus kirjaus) {
		queue.add(kirjaus);
		if (sender == null) {
			sender = new Thread(new Runnable() {
				public void run() {
					sendQueued();
				}
			}, "Offline");
			sender.setDaemon(true);
			sender.start();
		}
	}

	public static synchronized int getQueuedCount() {
		return queue.size();
	}

	private static void sendQueued() {
		while (true) {
			try {
				Thread.sleep(RETRY_MS);
			} catch (InterruptedException e) {
				synchronized (Offline.class) {
					sender = null;
				}
				return;
			}
			RMKirjaus oldest;
			synchronized (Offline.class) {
				if (queue.isEmpty()) {
					sender = null;
					return;
				}
				oldest = queue.get(0);
			}
			try {
				RMClient client = new RMClient();
				if (client.isConnected()) {
					List<RMKirjaus> all = client.insertKirjaus(oldest);
					synchronized (Offline.class) {
						queue.remove(oldest);
					}
					SRMData.setKirjaukset(all);
				}
			} catch (Exception e) {
				System.err.println(e + "... kirjaus jää offline jonoon");
			}
		}
	}
}
