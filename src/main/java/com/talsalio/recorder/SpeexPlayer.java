package com.talsalio.recorder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.talsalio.encode.Speex;

import java.util.Vector;

/**
 * Decodes a list of Speex-encoded frames and plays them as 8 kHz mono 16-bit PCM through a
 * streaming AudioTrack on a new thread. Call setEncorderData before start, because each play
 * thread takes the vector when it is built. stop clears a volatile flag, and the playback loop
 * checks that flag before each frame.
 */
public class SpeexPlayer {

	//音频通道
	private static final int audioChannel = AudioFormat.CHANNEL_OUT_MONO;
	//编码制式
	private static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	
	private static final int SampleRate = 8000;
	Vector<byte[]> __encorderData = null;
	public void setEncorderData(Vector<byte[]> ed){
		__encorderData = ed;
	}
	/**
	 * This is volatile so that a stop call made on another thread is seen by the playback loop.
	 */
	private volatile boolean __isPlay = false;
	public void start(){
		RecordPlayThread rpt = new RecordPlayThread();
		Thread record = new Thread(rpt);
		__isPlay = true;
		record.start();
	}
	
	/**
	 * 停止播放
	 */
	public void stop() {
		__isPlay = false;
		// A running thread keeps its own reference to the data and stops between frames.
		__encorderData = null;
	}
	
	class RecordPlayThread extends Thread {
		/**
		 * The field is set when the thread object is created, inside start. If no data was set,
		 * data.size() throws, and the exception is caught and printed below.
		 */
		private final Vector<byte[]> data = __encorderData;
		public void run() {
			Speex speex = new Speex();
			AudioTrack trackplayer = null;
			try {
				speex.init();

				trackplayer = new AudioTrack(AudioManager.STREAM_MUSIC,SampleRate,
					audioChannel,
					audioEncoding,
					AudioTrack.getMinBufferSize(SampleRate,audioChannel,audioEncoding),
					AudioTrack.MODE_STREAM);
				//播放
				short[] decoderbyte = new short[160];
				int decodesize = 0;
				trackplayer.play();
				System.out.println("\u5bee\ufffd\u6fee\u5b2b\u6331\u93c0\ufffd");
				// The size is read once; frames added after start are not played.
				int eds = data.size();
				for(int i = 0; i < eds && __isPlay; ++i){
					byte[] inData = data.elementAt(i);
					decodesize = speex.decode(inData, decoderbyte, inData.length);
					if(decodesize > 0){
						// decodesize is a count of shorts, so it is passed straight to write as
						// the number of samples to play.
						trackplayer.write(decoderbyte, 0, decodesize);
					}
				}
				trackplayer.stop();
				System.out.println("\u7f01\u64b4\u6f6b\u93be\ue15f\u6581");
			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				if(trackplayer != null){
					// The finally block frees the track and the codec whether playback ended, was
					// stopped or threw.
					trackplayer.release();
				}
				speex.close();
			}
		
	    }
	}
}
