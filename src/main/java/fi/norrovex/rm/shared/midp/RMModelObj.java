/*
 * Gives subclasses the byte-array conversions by running their own fromDataStream and toDataStream
 * over in-memory streams, so a subclass writes only the stream format.
 */
package fi.norrovex.rm.shared.midp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Abstrakti luokka, joka toteuttaa tavutaulukkomuunnokset
 * fromDataStream- ja toDataStream-metodien avulla.
 */
public abstract class RMModelObj implements RMSerializationInterface, Serializable {

	/**
	 * Fixes the Java serialization class version; changing this ID makes instances serialized
	 * earlier fail to load.
	 */
	private static final long serialVersionUID = 1L;

	@Override
	public void fromByteArray(byte[] p_data) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(p_data);
		DataInputStream dis = new DataInputStream(bais);
		this.fromDataStream(dis);
		dis.close();
	}

	@Override
	public byte[] toByteArray() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		this.toDataStream(dos);
		// Closing first flushes everything written into baos.
		dos.close();
		return baos.toByteArray();
	}

	@Override
	public abstract void fromDataStream(DataInputStream p_dis) throws IOException;

	@Override
	public abstract void toDataStream(DataOutput p_dos) throws IOException;
	
}
