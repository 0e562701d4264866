/*
 * Contract for objects that copy their state into and out of byte arrays and data streams. In the
 * implementers shown, the byte-array methods wrap the stream methods.
 */
package fi.norrovex.rm.shared.midp;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

public interface RMSerializationInterface {

	public void fromByteArray(byte[] bytes) throws IOException;

	public byte[] toByteArray() throws IOException;

	public void fromDataStream(DataInputStream in) throws IOException;

	public void toDataStream(DataOutput out) throws IOException;

}
