/*
 * Static helpers for audio recording. They join recorded segment files into one output file, using
 * a method chosen by output format, and read the duration and size of the result. They also
 * register a phone call-state listener that turns an incoming ring into interruptBegin and the
 * later idle state into interruptEnd. The listener and the rang flag are static, so only one
 * registration is tracked at a time. Unregister must follow register to stop the same listener
 * instance.
 */
package com.huawei.fastapp.webapp.module.record;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.AppendTrack;

class RecordUtils {
    private static final String TAG = "RecordUtils";
    /**
     * Shared by all listeners. It is set when the phone rings and cleared on idle, so interruptEnd
     * fires only after an interruptBegin.
     */
    private static boolean mHostHasBeenCalled = false;

    /**
     * Kept so that unregistering passes the same instance that was registered. A second
     * registration overwrites this field without first stopping the earlier listener.
     */
    private static RecordPhoneStateListener mPhoneStateListener;

    static void connectAudio(String outputFilePath,
                             List<File> tempVoicesPath, int audioType) {
        Log.d(TAG, "connectAudio path:" + outputFilePath);
        // THREE_GPP and MPEG_4 segments are merged as MP4 containers. AMR_NB and AAC_ADTS are
        // joined as raw bytes, skipping the first 6 or 7 bytes of every later file. Any other
        // format writes no output.
        switch (audioType) {
            case MediaRecorder.OutputFormat.THREE_GPP:
            case MediaRecorder.OutputFormat.MPEG_4:
                connectAudioMp3or3gp(outputFilePath, tempVoicesPath);
                break;
            case MediaRecorder.OutputFormat.AMR_NB:
                connectAudioAmrOrAac(outputFilePath, tempVoicesPath, 6);
                break;
            case MediaRecorder.OutputFormat.AAC_ADTS:
                connectAudioAmrOrAac(outputFilePath, tempVoicesPath, 7);
                break;
            default:
                FastLogUtils.d(TAG, "other case");
                break;
        }
    }

    /**
     * connect voice(AMR or AAC)
     *
     * @param outputFilePath  output voice file path
     * @param tempVoicesPath  records temp file list
     * @param filterInstruter number of header bytes skipped in every file after the first
     */
    private static void connectAudioAmrOrAac(String outputFilePath,
                                             List<File> tempVoicesPath, int filterInstruter) {
        // Opening the output first means a failure here is only logged. The loop still reads each
        // segment but writes nothing.
        File tempMergeFile = new File(outputFilePath);
        FileOutputStream tempOuputStream = null;
        try {
            tempOuputStream = new FileOutputStream(tempMergeFile);
        } catch (IOException ex) {
            FastLogUtils.e(TAG, ex.toString());
        }
        for (int i = 0; i < tempVoicesPath.size(); i++) {
            File tempVoice = tempVoicesPath.get(i);
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(tempVoice);
                // The buffer is sized from available(), and mLength stays fixed at that size for
                // every write. Example for a 100-byte later AMR segment: one read returns 100,
                // bytes 6 to 99 (94 bytes) are written, and the next read returns -1. An empty
                // file gives a zero-length buffer, so read returns 0 and nothing is written.
                byte[] bytes = new byte[fis.available()];
                Log.e(TAG, "getOutputVoiceFile: Bytes total="
                        + bytes.length);
                int mLength = bytes.length;
                // The first segment is copied whole so the output keeps exactly one leading
                // header.
                if (i == 0) { // first file
                    while (fis.read(bytes) > 0) {
                        if (tempOuputStream != null) {
                            tempOuputStream.write(bytes, 0, mLength);
                        }
                    }
                } else {
                    while (fis.read(bytes) > 0) { // following files, header skipped
                        if (tempOuputStream != null) {
                            tempOuputStream.write(bytes, filterInstruter, mLength
                                    - filterInstruter);
                        }
                    }
                }
                if (tempOuputStream != null) {
                    tempOuputStream.flush();
                }
                // The explicit close covers the normal path. closeQuietly in finally covers the
                // exception path.
                fis.close();
            } catch (Exception ex) {
                FastLogUtils.e(TAG, ex.toString());
            } finally {
                IOUtils.closeQuietly(fis);
            }
        }
        // The output stream stays open across all segments and is closed once at the end.
        if (tempOuputStream != null) {
            try {
                tempOuputStream.close();
            } catch (IOException ex) {
                FastLogUtils.e(TAG, ex.toString());
            }
        }
    }

    /**
     * connect voice(MP3 or 3GP)
     *
     * @param outputFilePath output voice file path
     * @param tempVoicesPath records temp file list
     */
    private static void connectAudioMp3or3gp(String outputFilePath,
                                             List<File> tempVoicesPath) {
        try {
            FastLogUtils.d(TAG, "connect audio mp3: " + outputFilePath);
            ArrayList<Movie> mAudios = new ArrayList<>();
            // Each segment is parsed as an MP4 movie in list order. One unparseable file aborts
            // the whole merge through the outer catch.
            for (File file : tempVoicesPath) {
                mAudios.add(MovieCreator.build(file.getCanonicalPath()));
            }
            List<Track> audioTracks = new LinkedList<>();

            for (Movie m : mAudios) {
                for (Track t : m.getTracks()) {
                    // Only tracks whose handler is "soun" are kept; any other track types are
                    // dropped.
                    if (t.getHandler().equals("soun")) {
                        audioTracks.add(t);
                    }
                }
            }
            Movie mMerge = new Movie();
            // AppendTrack plays the tracks back to back in list order. With no audio tracks, an
            // empty movie is still built and written.
            if (audioTracks.size() > 0) {
                mMerge.addTrack(new AppendTrack(audioTracks.toArray(
                        new Track[audioTracks.size()])));
            }
            Container out = new DefaultMp4Builder().build(mMerge);
            File tempMergeFile = new File(outputFilePath);
            FileOutputStream fos = new FileOutputStream(tempMergeFile);
            try {
                out.writeContainer(fos.getChannel());
                fos.close();
            } finally {
                IOUtils.closeQuietly(fos);
            }
            mAudios.clear();
        } catch (Exception ex) {
            FastLogUtils.e(TAG, ex.toString());
        }
    }

    /**
     * retrieve audio file duration
     *
     * @param context  app context
     * @param filePath file path
     * @return duration
     */
    static int getFileDuration(Context context, String filePath) {
        // Returns the duration metadata value, in milliseconds per MediaMetadataRetriever.
        // Failures from setDataSource propagate to the caller. If the metadata is absent,
        // Integer.parseInt throws NumberFormatException.
        Uri uri = Uri.parse(filePath);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            Log.d(TAG, "File:" + filePath + " ,duration:" + duration);
            return Integer.parseInt(duration);
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                FastLogUtils.e(TAG, ex.toString());
            }
        }
    }

    /**
     * Returns 0 when the path does not exist or names a directory.
     */
    static long getFileSize(String filePath) {
        File file = new File(filePath);
        long size = 0;
        if (file.exists() && file.isFile()) {
            size = file.length();
        }
        return size;
    }

    /**
     * The listener is stored even when no TelephonyManager is obtained, but then it never receives
     * call-state events.
     */
    static void registerPhoneCallingListener(Context context, InterruptInterface callback) {
        mPhoneStateListener = new RecordPhoneStateListener(callback);
        TelephonyManager myTelephonyManager = CommonUtils
                .checkedCast(context.getSystemService(Context.TELEPHONY_SERVICE), TelephonyManager.class, true);
        if (myTelephonyManager != null) {
            myTelephonyManager.listen(mPhoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    static void unRegisterPhoneCallingListener(Context context) {
        TelephonyManager myTelephonyManager = CommonUtils
                .checkedCast(context.getSystemService(Context.TELEPHONY_SERVICE), TelephonyManager.class, true);
        if (myTelephonyManager != null) {
            // LISTEN_NONE stops events for this instance. The field is then cleared, so the next
            // register starts fresh.
            myTelephonyManager.listen(mPhoneStateListener,
                    PhoneStateListener.LISTEN_NONE);
        }
        mPhoneStateListener = null;

    }

    /**
     * Maps call states to the interrupt callback. Ringing begins an interruption and the next idle
     * ends it.
     */
    static class RecordPhoneStateListener extends PhoneStateListener {
        InterruptInterface callback;

        RecordPhoneStateListener(InterruptInterface callback) {
            this.callback = callback;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: // recover
                    // An idle state with no earlier ring, such as the state reported right after
                    // listening starts, is ignored.
                    if (mHostHasBeenCalled) { // only can recover this audio
                        // record track when it has
                        // been interrupt...
                        mHostHasBeenCalled = false;
                        Log.e(TAG, "onCallStateChanged: 恢复空闲状态，通话结束");
                        callback.interruptEnd();
                    }
                    break;
                // Off-hook is ignored. Answering a call emits no second begin, and an outgoing
                // call with no ring causes no interruption.
                case TelephonyManager.CALL_STATE_OFFHOOK: // do nothing
                    break;
                case TelephonyManager.CALL_STATE_RINGING: // interrupt
                    mHostHasBeenCalled = true;
                    Log.e(TAG, "onCallStateChanged: 有来电进入 通话开始");
                    callback.interruptBegin();
                    break;
                default:
                    break;
            }
        }
    }
}
