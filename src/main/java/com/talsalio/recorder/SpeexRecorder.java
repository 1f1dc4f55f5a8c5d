package com.talsalio.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.talsalio.encode.Speex;

import java.util.Vector;

/**
 * Captures 8 kHz mono 16-bit audio from the microphone, Speex-encodes it one frame at a time and
 * appends each encoded buffer to a vector that getEncode returns. Call setRecording(true) before
 * running it on a thread, because the loop exits at once if the flag is false. Recording ends when
 * setRecording(false) is called, when a read error occurs, or when the elapsed time reaches
 * MAX_RECORDER_TIME. After cleanEncode, frames are no longer stored and getEncode returns null.
 */
public class SpeexRecorder implements Runnable {
	private volatile boolean __isRecording;
	public static int MAX_BUF_SIZE = 10240*2;//字节
	/**
	 * 1000 * 4 * 3 = 12000 ms, or 12 seconds of recording.
	 */
	public static int MAX_RECORDER_TIME = 1000*4*3;//最大录音时间 毫秒
	private volatile Vector<byte[]> encode_data = null; 
	/**
	 * 19 * 2 = 38 bytes. Each encoded frame is written into a buffer of this size.
	 */
	private int ENCODE_SIZE = 19*2;
	public SpeexRecorder(){
		encode_data = new Vector<byte[]>();
	}
	/**
	 * The field is null after this runs, so a second call throws a NullPointerException.
	 */
	public void cleanEncode(){
		encode_data.clear();
		encode_data = null;
	}
	public Vector<byte[]> getEncode(){
		return encode_data;
	}
	public int getEncodeUnitSize(){
		return ENCODE_SIZE;
	}
	public boolean isRecording(){
		return __isRecording;
	}
	//音频通道
	private static final int audioChannel = AudioFormat.CHANNEL_IN_MONO;
	//编码制式
	private static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	
	private static final int SampleRate =  8000;
	
	public void run() { 
		// Thread priority applies to the calling thread, so run should execute on a thread
		// dedicated to recording.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		Speex speex = new Speex();
		speex.init();
		// The codec's frame size sets how many samples each read asks for and how large the sample
		// buffer is.
		int frameSize = speex.getFrameSize();
		AudioRecord recordInstance = new AudioRecord(
				 MediaRecorder.AudioSource.MIC,
				 SampleRate, 
				 AudioFormat.CHANNEL_IN_MONO,
				 AudioFormat.ENCODING_PCM_16BIT, 
				 AudioRecord.getMinBufferSize(SampleRate,AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT)
				 );
		recordInstance.startRecording(); 
		long startTime = System.currentTimeMillis();
		System.out.println("\u5bee\ufffd\u6fee\u5b2a\u7d8d\u95ca\ufffd");
		short[] samples =new short[frameSize];
		byte[] resembyte = new byte[ENCODE_SIZE];
		try {
		while (__isRecording) {
			// readsize counts shorts and may be less than frameSize. It is passed to encode as the
			// input length.
			int readsize = recordInstance.read(samples, 0, frameSize);//readsize short size
           
            if (readsize == AudioRecord.ERROR_INVALID_OPERATION)
                throw new IllegalStateException("read() returned AudioRecord.ERROR_INVALID_OPERATION");
            
            if (readsize == AudioRecord.ERROR_BAD_VALUE)
                throw new IllegalStateException("read() returned AudioRecord.ERROR_BAD_VALUE");
            
            
            if (readsize == AudioRecord.ERROR_INVALID_OPERATION)
                throw new IllegalStateException("read() returned AudioRecord.ERROR_INVALID_OPERATION");
            
                	// Read errors throw out of run; the recorder is still stopped and released below.
                	int encsize = speex.encode(samples, 0, resembyte, readsize);
                	
                	long now = System.currentTimeMillis();
                	long passtime = now - startTime;
                	// The time limit is checked only for frames that encode to more than zero
                	// bytes. For example, once 12000 ms have passed, the next such frame is
                	// dropped and the loop ends without storing it.
                	if(encsize > 0){
                		//判断时间 如果状态是继续保存录音
                		if(passtime >= MAX_RECORDER_TIME){
                			System.out.println("\u8930\u66e2\u7176\u6748\u60e7\u57cc\u93c8\ufffd\u6fb6\u0443\ufffd\ufffd");
                			__isRecording = false;
                			break;
                		}else{
                			// Taking a local copy of the volatile field means the null check and
                			// the add use the same vector, even if cleanEncode clears the field in
                			// the middle.
                			Vector<byte[]> data = encode_data;
                			if(data != null){
                				data.add(resembyte);
                			}
                			// A new buffer is needed after each stored frame because the vector
                			// keeps a reference to it, and reusing it would overwrite frames
                			// already stored. A frame that encodes to nothing reuses the current
                			// buffer.
                			resembyte= new byte[ENCODE_SIZE];
                		}
                	}
		}
		} finally {
		// Resetting the flag here means isRecording reports false however the loop ended.
		__isRecording = false;
		recordInstance.stop();
		recordInstance.release();
		speex.close();
		}
		// This line is printed only when the loop ends normally, since an exception skips it after
		// the finally block runs.
		System.out.println("\u7f01\u64b4\u6f6b\u8930\u66e2\u7176");
	}
	
	public void setRecording(boolean isRecording) {
		__isRecording = isRecording;	
	}
}
