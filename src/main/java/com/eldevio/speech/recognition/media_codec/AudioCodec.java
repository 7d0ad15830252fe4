/*
 * Encodes a 16 kHz mono 16-bit PCM file into AAC frames, each prefixed with an ADTS header. The
 * call order is setIOPath, then prepare to configure the encoder, then optionally
 * setOnCompleteListener, then startAsync, which runs encode on a new thread. encode feeds PCM
 * chunks into the codec with timestamps derived from the byte count and writes each encoded frame
 * behind a 7-byte header. After a successful encode the codec is left to the caller to release.
 */
package com.eldevio.speech.recognition.media_codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.eldevio.speech.recognition.VoiceConversionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 把语音输入录下的 PCM（16k 单声道 16bit）用 MediaCodec 编码成 AAC（ADTS）语音文件
 */
public class AudioCodec {

    private static final int TIMEOUT_US = 10000;
    private static final int FREQ_INDEX_16K = 8;//ADTS 的采样率序号

    private String srcPath;
    private String dstPath;
    private MediaCodec mediaCodec;
    private OnCompleteListener onCompleteListener;

    public static AudioCodec newInstance() {
        return new AudioCodec();
    }

    /**
     * @param srcPath pcm 文件
     * @param dstPath 输出的 aac 文件
     */
    public void setIOPath(String srcPath, String dstPath) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }

    public void prepare() {
        try {
            // One channel at VoiceConversionUtils.SAMPLE_RATE matches the recorded input; 32000 is
            // the target bitrate in bits per second.
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, VoiceConversionUtils.SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 32000);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 8192);
            mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    /**
     * 在子线程转码，完成后在该线程回调 completed
     */
    public void startAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // completed runs on this worker thread, so a listener that touches views has
                    // to switch to the main thread itself.
                    File out = encode();
                    if (onCompleteListener != null) {
                        onCompleteListener.completed(out);
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    release();
                }
            }
        }).start();
    }

    public void release() {
        if (mediaCodec != null) {
            mediaCodec.release();
            mediaCodec = null;
        }
    }

    @SuppressWarnings("deprecation")
    private File encode() throws IOException {
        File dstFile = new File(dstPath);
        dstFile.getParentFile().mkdirs();
        FileInputStream in = new FileInputStream(srcPath);
        FileOutputStream out = new FileOutputStream(dstFile);
        try {
            mediaCodec.start();
            ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
            ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            byte[] chunk = new byte[4096];
            long totalBytes = 0;
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int inIndex = mediaCodec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer inBuf = inputBuffers[inIndex];
                        inBuf.clear();
                        // The read is capped by the input buffer's free space, so put never
                        // overflows it.
                        int len = in.read(chunk, 0, Math.min(chunk.length, inBuf.remaining()));
                        // The timestamp comes from the bytes consumed so far at 2 bytes per mono
                        // sample; after 4096 bytes, pts = 4096 * 1000000 / 32000 = 128000 µs.
                        long ptsUs = totalBytes * 1000000L / (VoiceConversionUtils.SAMPLE_RATE * 2);
                        // read returns -1 at end of file; an empty buffer flagged END_OF_STREAM
                        // tells the encoder to flush, and no further input is queued.
                        if (len <= 0) {
                            mediaCodec.queueInputBuffer(inIndex, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            inBuf.put(chunk, 0, len);
                            totalBytes += len;
                            mediaCodec.queueInputBuffer(inIndex, 0, len, ptsUs, 0);
                        }
                    }
                }
                // Negative codes other than OUTPUT_BUFFERS_CHANGED, such as try-again-later or
                // format-changed, fall through, and the loop polls again.
                int outIndex = mediaCodec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    outputBuffers = mediaCodec.getOutputBuffers();
                } else if (outIndex >= 0) {
                    // Codec-config buffers are skipped because each ADTS header written here
                    // carries the profile, rate and channel count itself.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        ByteBuffer outBuf = outputBuffers[outIndex];
                        outBuf.position(info.offset);
                        outBuf.limit(info.offset + info.size);
                        byte[] frame = new byte[info.size + 7];
                        addAdtsHeader(frame);
                        outBuf.get(frame, 7, info.size);
                        out.write(frame);
                    }
                    mediaCodec.releaseOutputBuffer(outIndex, false);
                    // This is the loop's only exit: the encoder has returned the end-of-stream
                    // buffer after all the input was drained.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            mediaCodec.stop();
        } finally {
            in.close();
            out.close();
        }
        return dstFile;
    }

    /**
     * 每帧前的 7 字节 ADTS 头：AAC LC、16kHz、单声道
     */
    private static void addAdtsHeader(byte[] frame) {
        // length includes the 7 header bytes, and this 13-bit value is spread over bytes 3 to 5.
        // For 200 payload bytes, length is 207, giving byte 4 = 207 >> 3 = 25 and byte 5 = (7 <<
        // 5) + 0x1F = 255.
        int length = frame.length;
        int profile = 2;//AAC LC
        int channel = 1;
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xF9;
        frame[2] = (byte) (((profile - 1) << 6) + (FREQ_INDEX_16K << 2) + (channel >> 2));
        frame[3] = (byte) (((channel & 3) << 6) + (length >> 11));
        frame[4] = (byte) ((length & 0x7FF) >> 3);
        frame[5] = (byte) (((length & 7) << 5) + 0x1F);
        frame[6] = (byte) 0xFC;
    }

    public interface OnCompleteListener {
        void completed(File file);
    }
}
