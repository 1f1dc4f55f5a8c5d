package com.talsalio.encode;

import org.xiph.speex.SpeexDecoder;
import org.xiph.speex.SpeexEncoder;

import java.io.StreamCorruptedException;

/**
 * Narrowband Speex at 8 kHz: 160-sample frames, quality 8, so each frame encodes to 38 bytes.
 */
public class Speex {
	private static final int MODE_NARROWBAND = 0;
	private static final int QUALITY = 8;
	private static final int SAMPLE_RATE = 8000;

	private SpeexEncoder encoder;
	private SpeexDecoder decoder;

	public void init() {
		encoder = new SpeexEncoder();
		// Mode, quality, sample rate, channels: mono, and the decoder below must match mode and
		// rate.
		encoder.init(MODE_NARROWBAND, QUALITY, SAMPLE_RATE, 1);
		decoder = new SpeexDecoder();
		// The last argument turns perceptual enhancement off.
		decoder.init(MODE_NARROWBAND, SAMPLE_RATE, 1, false);
	}

	public int getFrameSize() {
		// 160 samples for narrowband; init must have run first.
		return encoder.getFrameSize();
	}

	/** Encodes one frame of size samples into out; returns the encoded byte count. */
	public int encode(short[] samples, int offset, byte[] out, int size) {
		encoder.processData(samples, offset, size);
		// Writes from out[0], so out must hold a whole frame: 38 bytes at quality 8.
		return encoder.getProcessedData(out, 0);
	}

	/** Decodes size bytes of one frame into out; returns the sample count, 0 for a corrupt frame. */
	public int decode(byte[] in, short[] out, int size) {
		try {
			decoder.processData(in, 0, size);
		} catch (StreamCorruptedException e) {
			// A corrupt frame is skipped, not thrown; the caller gets no samples.
			return 0;
		}
		return decoder.getProcessedData(out, 0);
	}

	public void close() {
		// After this, init must run again before any other call.
		encoder = null;
		decoder = null;
	}
}
