/*
 * Cuts a time range out of a video file without re-encoding. Every track of the source is
 * registered with a MediaMuxer, with the video track ordered first. Each track is then copied in
 * turn, seeking to the sync sample at or before the start time and stopping once a sample lies
 * past the end time. Timestamps are shifted so the first written sample starts at zero, and
 * failures from the media APIs are turned into IOException.
 */
package com.eldevio.edu.commons.clip;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 视频裁剪：不重新编码，把 [startSec, endSec] 内的音视频样本复制到新的 mp4 文件。
 */
public final class ClipVideoUtil {

    private ClipVideoUtil() {
    }

    /**
     * @param file     源视频
     * @param startSec 开始时间（秒），从它之前最近的关键帧开始
     * @param endSec   结束时间（秒）
     * @return 裁剪后的文件路径（与源视频同目录）
     */
    public static String clipVideo(File file, double startSec, double endSec) throws IOException {
        // Seconds become microseconds and are truncated, e.g. 1.5 → 1500000.
        long startUs = (long) (startSec * 1000000);
        long endUs = (long) (endSec * 1000000);
        // Named from the current time in milliseconds, in the source's directory.
        File outFile = new File(file.getParentFile(), "clip_" + System.currentTimeMillis() + ".mp4");

        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(file.getAbsolutePath());
            muxer = new MediaMuxer(outFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] muxerTracks = new int[trackCount];
            int[] order = new int[trackCount];//视频轨在前，它的关键帧决定起点
            // The read buffer starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE any
            // track declares.
            int maxSize = 1024 * 1024;
            int next = 0;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                muxerTracks[i] = muxer.addTrack(format);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    // Shifts the tracks already listed one slot right, so the video track is
                    // first; e.g. audio 0 and video 1 give order [1, 0]. If there are several
                    // video tracks, the last one found ends up first.
                    System.arraycopy(order, 0, order, 1, next);
                    order[0] = i;
                    if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                        // Carries the source rotation over, so the clip plays upright.
                        muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION));
                    }
                } else {
                    order[next] = i;
                }
                next++;
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    maxSize = Math.max(maxSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // All tracks must be added before start; the muxer takes no tracks afterwards.
            muxer.start();

            ByteBuffer buffer = ByteBuffer.allocate(maxSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Set from the first sample copied, normally the video keyframe at or before the
            // start. For a start of 5 s with a keyframe at 4 s, baseUs is 4000000, and an audio
            // sample at 5.0 s is written at 1.0 s.
            long baseUs = -1;
            for (int track : order) {
                extractor.selectTrack(track);
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                while (true) {
                    int size = extractor.readSampleData(buffer, 0);
                    long timeUs = extractor.getSampleTime();
                    // A sample exactly at endUs is still copied; the loop stops at end of stream
                    // or at the first later sample.
                    if (size < 0 || timeUs > endUs) {
                        break;
                    }
                    if (baseUs < 0) {
                        baseUs = timeUs;
                    }
                    // On later tracks, samples earlier than the base are skipped, since they would
                    // get negative times.
                    if (timeUs >= baseUs) {
                        int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                                ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                        info.set(0, size, timeUs - baseUs, flags);
                        muxer.writeSampleData(muxerTracks[track], buffer, info);
                    }
                    extractor.advance();
                }
                // Unselecting keeps the next track's reads from mixing in this track's samples.
                extractor.unselectTrack(track);
            }
            muxer.stop();
        } catch (IllegalStateException | IllegalArgumentException e) {
            outFile.delete();
            throw new IOException("视频裁剪失败", e);
        } finally {
            if (muxer != null) {
                try {
                    // Release can throw after a failed stop; that is swallowed so the extractor
                    // still gets released.
                    muxer.release();
                } catch (IllegalStateException ignored) {
                }
            }
            extractor.release();
        }
        return outFile.getAbsolutePath();
    }
}
