/*
 * Press-and-hold voice recorder view: touching the speak button starts a MediaRecorder that writes
 * to the path given by setSavePath, and where the finger is when it lifts decides the result.
 * Releasing over the button sends the file, releasing past its right edge deletes it, and
 * releasing past its left edge opens a preview panel whose play, cancel and send controls finish
 * the job. While recording, a background thread posts to volumeHandler every 500 ms so the elapsed
 * seconds show on screen. The status field is written by the touch listener and read both on
 * release and by the handler, and RecordEventListener receives start, finish and preview events.
 */
package com.avoscloud.leanchatlib.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.controller.AudioHelper;

import java.io.File;
import java.io.IOException;

public class RecordView extends RelativeLayout {
    /**
     * Minimum length in milliseconds; shorter recordings are rejected with a toast and their file
     * is deleted, both on send and on preview.
     */
    private static final int MIN_INTERVAL_TIME = 1000;
    public static final int LEFT_TO_PLAY = 0;
    public static final int RIGHT_TO_CANCEL = 1;
    public static final int UP_TO_SEND = 2;
    /**
     * Outcome chosen by the current drag; reset to UP_TO_SEND on each press and read when the
     * finger lifts.
     */
    private int status = UP_TO_SEND;
    /**
     * File the recorder writes to; while it is null the speak button ignores touches, so
     * setSavePath must be called first.
     */
    private String outputPath = null;
    private ImageView btnSpeak;
    private View btnDel;
    private View btnPlay;
    private TextView tvStatus;
    private TextView tvRedStatus;
    private View lytPlay;
    private MediaRecorder recorder;
    private ObtainDecibelThread thread;
    private View btnPlayIcon;
    private View tvCancel;
    private View tvSend;
    /**
     * Wall-clock time of the last press, used by the minimum-length checks and by the
     * elapsed-seconds display.
     */
    private long startTime;
    private RecordEventListener recordEventListener;


    /**
     * Built with no Looper argument, so messages from ObtainDecibelThread are handled on the
     * thread that constructed the view, where tvRedStatus may be changed.
     */
    private Handler volumeHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Updates only while the finger is over the button and after the first second; in the
            // play or cancel zones the prompt text set by ACTION_MOVE stays.
            if (status == UP_TO_SEND && System.currentTimeMillis() - startTime >= MIN_INTERVAL_TIME) {
                // The long division truncates before ceil is applied, so 2500 ms elapsed shows
                // "2S".
                tvRedStatus.setText((int) Math.ceil((System.currentTimeMillis() - startTime) / 1000) + "S");
            }
        }
    };

    public RecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view, then wires the preview controls and the speak button's
     * touch listener; the preview panel lytPlay is made visible only by playRecording.
     */
    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.chat_record_view, this);
        btnPlay = findViewById(R.id.btn_rec);
        btnSpeak = (ImageView) findViewById(R.id.btn_speak);
        btnDel = findViewById(R.id.btn_del);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvRedStatus = (TextView) findViewById(R.id.tv_red_status);
        lytPlay = findViewById(R.id.lyt_play);
        btnPlayIcon = lytPlay.findViewById(R.id.btn_play_play);
        tvCancel = lytPlay.findViewById(R.id.tv_cancel);
        tvSend = lytPlay.findViewById(R.id.tv_send);
        btnPlayIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioHelper audioHelper = AudioHelper.getInstance();
                // Tapping while this same file is playing pauses it; otherwise playback starts and
                // the icon switches to btn_hold, with a Runnable handed to playAudio that switches
                // it back.
                if (audioHelper.isPlaying() && audioHelper.getAudioPath().equals(outputPath)) {
                    audioHelper.pausePlayer();
                    btnPlayIcon.setBackgroundResource(R.drawable.btn_play);
                } else {
                    audioHelper.playAudio(outputPath, new Runnable() {
                        @Override
                        public void run() {
                            btnPlayIcon.setBackgroundResource(R.drawable.btn_play);
                        }
                    });
                    btnPlayIcon.setBackgroundResource(R.drawable.btn_hold);
                }
            }
        });
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTvCancelClick();
            }
        });
        tvSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the previewed recording: stops its playback if it is running, then reports
                // the length that playRecording stored in lytPlay's tag, in whole seconds.
                lytPlay.setVisibility(GONE);
                AudioHelper audioHelper = AudioHelper.getInstance();
                if (audioHelper.isPlaying() && audioHelper.getAudioPath().equals(outputPath)) {
                    audioHelper.pausePlayer();
                }
                recordEventListener.onPlayStatusChanged(false);
                if (recordEventListener != null) {
                    recordEventListener.onFinishedRecord(outputPath, (Integer) lytPlay.getTag());
                }
            }
        });

        this.btnSpeak.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean ret = false;
                // Returning false leaves the touch unconsumed, so no recording starts.
                if (outputPath == null)
                    return ret;
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        status = UP_TO_SEND;
                        btnSpeak.setImageResource(R.drawable.icon_chat_yuyin_hold);
                        startRecord();

                        btnPlay.setVisibility(VISIBLE);
                        btnDel.setVisibility(VISIBLE);
                        tvStatus.setText(R.string.chat_record_button_recording);
                        ret = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only the horizontal position counts: left of the button's left edge
                        // picks preview, beyond its width picks cancel, and anything between
                        // restores send and clears both highlights.
                        if (event.getX() < 0) {
                            status = LEFT_TO_PLAY;
                            btnPlay.setSelected(true);
                            tvRedStatus.setText("松开试听");
                        } else if (event.getX() > v.getWidth()) {
                            status = RIGHT_TO_CANCEL;
                            btnDel.setSelected(true);
                            tvRedStatus.setText("松开取消");
                        } else {
                            status = UP_TO_SEND;
                            btnDel.setSelected(false);
                            btnPlay.setSelected(false);
                        }
                        ret = true;
                        break;
                    // When the gesture is taken away, the recording is stopped and its file
                    // deleted, as on a release on the cancel side.
                    case MotionEvent.ACTION_CANCEL:
                        status = RIGHT_TO_CANCEL;
                        // falls through
                    case MotionEvent.ACTION_UP:
                        // Release acts on the last status set by ACTION_MOVE, then hides and
                        // resets the side buttons and texts for the next press.
                        btnSpeak.setImageResource(R.drawable.icon_chat_yuyin_normal);
                        if (status == RIGHT_TO_CANCEL)
                            cancelRecord();
                        else if (status == LEFT_TO_PLAY)
                            playRecording();
                        else
                            finishRecord();
                        btnDel.setSelected(false);
                        btnPlay.setSelected(false);
                        btnPlay.setVisibility(GONE);
                        btnDel.setVisibility(GONE);
                        tvRedStatus.setText("");
                        tvStatus.setText(R.string.chat_record_button_prepare);
                        ret = true;
                        break;
                    default:
                        ret = true;
                        break;
                }
                return ret;
            }
        });
    }

    /**
     * Discards a previewed recording: hides the panel, reports the preview as closed and deletes
     * the file if it is still there.
     */
    public void onTvCancelClick() {
        lytPlay.setVisibility(GONE);
        recordEventListener.onPlayStatusChanged(false);
        File tmpFile = new File(outputPath);
        if (tmpFile.exists())
            tmpFile.delete();
    }

    public void setSavePath(final String path) {
        this.outputPath = path;
    }

    public void setRecordEventListener(RecordEventListener recordEventListener) {
        this.recordEventListener = recordEventListener;
    }

    public int getColor(int paramInt) {
        return getContext().getResources().getColor(paramInt);
    }

    private void startRecord() {
        startTime = System.currentTimeMillis();
        startRecording();
    }

    /**
     * Stops recording and, if it lasted at least MIN_INTERVAL_TIME, opens the preview with the
     * length rounded to seconds (2600 ms gives 3), stored as lytPlay's tag for the send button.
     */
    private void playRecording() {
        stopRecording();
        long intervalTime = System.currentTimeMillis() - startTime;
        if (intervalTime < MIN_INTERVAL_TIME) {
            Toast.makeText(getContext(), getContext().getString(R.string.chat_record_button_pleaseSayMore), Toast.LENGTH_SHORT).show();
            File tmpFile = new File(outputPath);
            tmpFile.delete();
        } else {
            int sec = Math.round(intervalTime * 1f / 1000);
            lytPlay.setVisibility(VISIBLE);
            lytPlay.setTag(sec);
            recordEventListener.onPlayStatusChanged(true);
        }
    }

    /**
     * Stops recording and sends only if both the wall-clock time and the duration read from the
     * file by AVIMAudioMessage reach the minimum; a recording that fails either check is deleted.
     */
    private void finishRecord() {
        stopRecording();
        try {
            AVIMAudioMessage audioMessage = new AVIMAudioMessage(outputPath);
            if (System.currentTimeMillis() - startTime < MIN_INTERVAL_TIME || audioMessage.getDuration() < 1) {
                Toast.makeText(getContext(), getContext().getString(R.string.chat_record_button_pleaseSayMore), Toast.LENGTH_SHORT).show();
                File tmpFile = new File(outputPath);
                tmpFile.delete();
            } else {
                if (recordEventListener != null) {
                    recordEventListener.onFinishedRecord(outputPath, (int) audioMessage.getDuration());
                }
            }
        } catch (IOException e) {
            // If the file cannot be read into an AVIMAudioMessage, nothing is sent and the file is
            // kept.
            e.printStackTrace();
        }
    }

    private void cancelRecord() {
        stopRecording();
        File tmpFile = new File(outputPath);
        if (tmpFile.exists())
            tmpFile.delete();
    }

    /**
     * A new recorder is configured and prepared before start, and a prepare failure is only
     * logged; any exception from start onward takes finishRecord's path, which stops and releases
     * the recorder and applies the same minimum-length check.
     */
    private void startRecording() {
        try {
            if (this.recorder == null) {
                this.recorder = new MediaRecorder();
                recorder.setAudioSource(0);
                recorder.setOutputFormat(0);
                recorder.setAudioEncoder(3);
                recorder.setOutputFile(this.outputPath);
                try {
                    recorder.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                recorder.reset();
                recorder.setOutputFile(this.outputPath);
            }
            recorder.start();
            thread = new ObtainDecibelThread();
            thread.start();
            recordEventListener.onStartRecord();
        } catch (Exception e) {
            e.printStackTrace();
            finishRecord();
        }
    }

    /**
     * Stops the display thread first so it posts no further updates, then stops the recorder;
     * release and clearing the field sit in finally, so a failed stop still frees it and the next
     * press builds a fresh recorder.
     */
    private void stopRecording() {
        if (thread != null) {
            thread.exit();
            thread = null;
        }
        if (this.recorder != null)
            try {
                this.recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.recorder.release();
                this.recorder = null;
            }
    }

    /**
     * Despite the name it reads no audio level: it only posts an empty message every 500 ms until
     * exit() is called or recorder becomes null.
     */
    private class ObtainDecibelThread extends Thread {

        /**
         * volatile so that exit(), called from the UI thread, is seen by the loop.
         */
        private volatile boolean running = true;

        public void exit() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked after the sleep so that a stop during the sleep posts no stale update.
                if (recorder == null || !running)
                    break;
                volumeHandler.sendEmptyMessage(0);
            }
        }
    }


    /**
     * Callbacks to the host: onStartRecord once recording begins, onFinishedRecord with the file
     * and its length when a recording is sent, and onPlayStatusChanged when the preview panel
     * opens or closes.
     */
    public interface RecordEventListener {
        void onStartRecord();

        void onFinishedRecord(String filePath, int recTime);

        void onPlayStatusChanged(boolean on);
    }
}
