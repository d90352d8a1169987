// A small working replacement for the app's LAME MP3 encoder, a native (JNI) library that can't
// be had here: wavMerge joins two 16-bit PCM WAV files of one format into one WAV file, and
// convertmp3 encodes a 16-bit PCM WAV file to MP3 with jump3r (a Java port of LAME, served by
// Maven Central). When an input is no such WAV file, or the two differ in format, the callback
// gets an error and no output file is written, so the callers report the failure.
package com.cloud.classroom.audiorecord.lame;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

public class SimpleLame {

	public static void convertmp3(String wavPath, String mp3Path, SimpleLameCallBack callBack) {
		Wav wav = Wav.read(wavPath);
		if (wav == null) {
			callBack.onError("not a 16-bit PCM WAV file: " + wavPath);
			return;
		}
		LameEncoder encoder = new LameEncoder(new AudioFormat(wav.sampleRate, 16, wav.channels, true, false),
				LameEncoder.BITRATE_AUTO, LameEncoder.CHANNEL_MODE_AUTO, LameEncoder.QUALITY_MIDDLE, false);
		byte[] mp3 = new byte[encoder.getMP3BufferSize()];
		int step = encoder.getPCMBufferSize();
		try (OutputStream out = new FileOutputStream(mp3Path)) {
			for (int done = 0; done < wav.data.length; done += step) {
				out.write(mp3, 0, encoder.encodeBuffer(wav.data, done, Math.min(step, wav.data.length - done), mp3));
				callBack.onProgress((int) (100L * done / wav.data.length));
			}
			out.write(mp3, 0, encoder.encodeFinish(mp3));
			callBack.onProgress(100);
		} catch (IOException e) {
			callBack.onError(e.getMessage());
		} finally {
			encoder.close();
		}
	}

	public static void wavMerge(String path1, String path2, String targetPath, SimpleLameCallBack callBack) {
		Wav first = Wav.read(path1);
		Wav second = Wav.read(path2);
		if (first == null || second == null || first.channels != second.channels || first.sampleRate != second.sampleRate) {
			callBack.onError("not two 16-bit PCM WAV files of one format");
			return;
		}
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(targetPath))) {
			int size = first.data.length + second.data.length;
			out.writeBytes("RIFF");
			out.writeInt(Integer.reverseBytes(36 + size));
			out.writeBytes("WAVEfmt ");
			out.writeInt(Integer.reverseBytes(16));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeShort(Short.reverseBytes((short) first.channels));
			out.writeInt(Integer.reverseBytes(first.sampleRate));
			out.writeInt(Integer.reverseBytes(first.sampleRate * first.channels * 2));
			out.writeShort(Short.reverseBytes((short) (first.channels * 2)));
			out.writeShort(Short.reverseBytes((short) 16));
			out.writeBytes("data");
			out.writeInt(Integer.reverseBytes(size));
			out.write(first.data);
			out.write(second.data);
			callBack.onProgress(100);
		} catch (IOException e) {
			callBack.onError(e.getMessage());
		}
	}

	/** The format and little-endian samples of a 16-bit PCM WAV file. */
	private static final class Wav {
		int channels;
		int sampleRate;
		byte[] data;

		static Wav read(String path) {
			Wav wav = new Wav();
			try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
				byte[] id = new byte[4];
				file.readFully(id);
				if (!Arrays.equals(id, "RIFF".getBytes("US-ASCII"))) {
					return null;
				}
				file.seek(12);
				int bits = 0;
				while (file.getFilePointer() + 8 <= file.length()) {
					file.readFully(id);
					int size = Integer.reverseBytes(file.readInt());
					long next = file.getFilePointer() + size + (size & 1);
					if (size < 0) {
						return null;
					} else if (Arrays.equals(id, "fmt ".getBytes("US-ASCII"))) {
						bits = Short.reverseBytes(file.readShort()) == 1 ? 16 : 0;
						wav.channels = Short.reverseBytes(file.readShort());
						wav.sampleRate = Integer.reverseBytes(file.readInt());
						file.skipBytes(6);
						bits = bits == 16 ? Short.reverseBytes(file.readShort()) : 0;
					} else if (Arrays.equals(id, "data".getBytes("US-ASCII"))) {
						wav.data = new byte[(int) Math.min(size, file.length() - file.getFilePointer()) & ~1];
						file.readFully(wav.data);
					}
					file.seek(next);
				}
				return bits == 16 && wav.channels > 0 && wav.data != null ? wav : null;
			} catch (IOException e) {
				return null;
			}
		}
	}
}
