/*
 * Publishes live audio and video over RTMP by coordinating camera preview, microphone capture and
 * the native TXRtmpApi layer. A caller usually sets a config and a listener, starts preview on a
 * TXCloudVideoView, calls startPublish with a URL, and later calls stopPublish and stopPreview.
 * The stored TXLivePushConfig is shared state for all of these: bit value 1 of mCustomModeType
 * skips the microphone, bit value 2 skips the camera, and the resolution code fixes the frame size
 * expected from custom YUV input. Native callbacks arrive on this object and are re-posted to the
 * main looper before they reach the user's listener. setConfig restarts an active preview when any
 * camera-related setting differs from the last applied config.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.rtmp.audio.TXAudioRecorder;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.rtmp.video.TXVideoRecorder;

/**
 * 腾讯云直播SDK，推流功能主类
 * 
 * TXLivePublisher 是直播SDK 中负责直播推流的类，功能包括：
 * 1. RTMP 协议推流
 * 2. 内外部采集
 * 3. 可选美颜
 */
public class TXLivePublisher implements ITXLivePushListener {
    public static final String TAG = "TXLivePublisher";
    
    /**
     * Created by the first startPublish that uses the microphone and kept afterwards, so its
     * sample rate is taken from the config only at that moment.
     */
    TXAudioRecorder       mAudioRecorder;
    TXCloudVideoView      mTXCloudVideoView;
    ITXLivePushListener   mListener;
    /**
     * Bound to the main looper so listener callbacks run on the UI thread; it stays null when the
     * constructor receives a null context.
     */
    private Handler       mNotifyHandler;
    private TXLivePushConfig   mConfig;
    
    private TXVideoRecorder    mVideoRecorder;
    VcSystemInfo               mVcSystemInfo = new VcSystemInfo();
    /**
     * Snapshot of the four preview-affecting settings last applied by setConfig, compared against
     * each new config to decide whether preview must restart.
     */
    private TXLivePublisher.ConfigCheck   mConfigCheck;
	
	private Context   mApplicationContext;
    /**
     * Set by startPublish and cleared by stopPublish; isPublishing additionally requires the
     * native layer to report publishing.
     */
    boolean           mIsPublishing;

    /**
     * 构造方法，创建一个LivePusher对象用于后续的推流工作
     * @param context Android 的 Context
     */
    public TXLivePublisher(Context context) {
        if (context != null) {
            // The application context is kept rather than the caller's context, and is later
            // handed to the video recorder and to setDeviceInfo.
            mApplicationContext = context.getApplicationContext();
            mNotifyHandler = new Handler(mApplicationContext.getMainLooper());
        }
        mListener       = null;
        mIsPublishing   = false;
        // Points the native layer's temporary path at the external storage root; startPublish sets
        // it again before each publish.
        TXRtmpApi.setTempPath(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * 获取推流的配置信息
     * @return 当前的推流配置信息 详见{@link TXLivePushConfig}
     */
    public TXLivePushConfig getConfig() {
        return mConfig;
    }

    /**
     * 获取是否正在推流
     * @return true 推流中，false 没有推流
     */
    public boolean isPublishing() {
        // Both the local flag and the native state must agree, so a failed or dropped native
        // publish reads as false even after startPublish.
        return mIsPublishing && TXRtmpApi.isPublishing();
    }

    @Override
    public void onNetStatus(final Bundle status) {
        // The listener is read when the posted task runs, not when the event arrives, so clearing
        // the listener in between drops the event.
        mNotifyHandler.post(new Runnable() {
            public void run() {
                if (mListener != null) {
                    mListener.onNetStatus(status);
                }
            }
        });
    }

    /**
     * 推流事件通知，可以通过 {@link ITXLivePushListener} 获取事件回调
     * @param event 事件id
     * @param param 参数信息
     */
    @Override
    public void onPushEvent(final int event, final Bundle param) {
        // Same main-thread relay as onNetStatus, with event id and bundle captured as final for
        // the posted task.
        mNotifyHandler.post(new Runnable() {
            public void run() {
                if (mListener != null) {
                    mListener.onPushEvent(event, param);
                }
            }
        });
    }
    
    /**
     * 发送直播过程中采集或合成的PCM音频数据
     * @param pcmBuffer  音频数据
     */
    public void sendCustomPCMData(byte[] pcmBuffer) {
        // The buffer goes straight to the native layer with no size or mode check.
        TXRtmpApi.sendAudioWithPCM(pcmBuffer, true);
    }
    
    /**
     * 发送直播过程中采集或合成的YUV数据
     * @param yuvBuffer  视频数据
     * @return 错误码
     */
    public int sendCustomYUVData(byte[] yuvBuffer) {
        // mConfig is read without a null check, so a config must already exist through setConfig,
        // startPreview or startPublish.
        int width  = 0;
        int height = 0;
        // Codes 0 to 2 are portrait sizes and 3 to 5 the same sizes in landscape; any other code
        // returns -1 before the buffer is examined.
        switch (mConfig.mVideoResolution) {
        case 0:
            width = 360;
            height = 640;
            break;
        case 1:
            width = 540;
            height = 960;
            break;
        case 2:
            width = 720;
            height = 1280;
            break;
        case 3:
            width = 640;
            height = 360;
            break;
        case 4:
            width = 960;
            height = 540;
            break;
        case 5:
            width = 1280;
            height = 720;
            break;
        default:
            TXLog.e(TAG, "sendCustomYUVData: invalid video_resolution");
            return -1;
        }
        
        // YUV 420， 1.5 bytes per pixel
        if (yuvBuffer.length < width * height * 3 / 2) {
            // Reached when the buffer holds less than one YUV 420 frame: for code 1, 540 by 960
            // needs 540*960*3/2 = 777600 bytes; longer buffers pass.
            TXLog.e(TAG, "sendCustomYUVData: invalid yuvBuffer");
            return -2;
        }
        
        // Returns whatever error code the native layer reports for this frame.
        return TXRtmpApi.sendVideoWithYUV(yuvBuffer, width, height, true);
    }
    
    /**
     * 直播过程中实时调整美颜效果
     * @param beautyLev  美颜等级
     * @param whiteningLev  美白等级
     */
    public void setBeautyFilter(int beautyLev, int whiteningLev) {
        // Keeping the stored config in step means a later setPublishConfig carries the same levels
        // instead of older ones.
        if (mConfig != null) {
            mConfig.setBeautyFilter(beautyLev, whiteningLev);
        }
        TXRtmpApi.setBeautyFilter(beautyLev, whiteningLev);
    }


    /**
     * 设置推流参数配置
     * @param config 推流配置，{@link TXLivePushConfig}
     */
    public void setConfig(TXLivePushConfig config) {
        // A restart is only considered when a previous config was recorded and a preview view is
        // currently bound.
        if (mConfigCheck != null && mTXCloudVideoView != null) {
            if (mConfigCheck.homeOrientation != config.mHomeOrientation
                    || mConfigCheck.videoResolution != config.mVideoResolution
                    || mConfigCheck.touchFocus != config.mTouchFocus
                    || mConfigCheck.videoFPS != config.mVideoFPS) {
                // STEP 1 : 关闭预览
                TXCloudVideoView view = mTXCloudVideoView;
                stopPreview();
                // Assigned before startPreview so the restarted preview reads the new resolution,
                // orientation, focus and frame rate.
                mConfig = config;

                // STEP 2 : 重启预览
                startPreview(view);
            }
        }

        mConfig = config;
        // Every config is pushed to the native layer, whether or not preview was restarted.
        TXRtmpApi.setPublishConfig(mConfig);
        
        if (mConfigCheck == null) {
            mConfigCheck = new ConfigCheck();
        }

        // Recording the applied values lets the next setConfig detect changes; bitrate, camera and
        // beauty changes are not tracked and never trigger a restart.
        mConfigCheck.homeOrientation = mConfig.mHomeOrientation;
        mConfigCheck.touchFocus = mConfig.mTouchFocus;
        mConfigCheck.videoFPS = mConfig.mVideoFPS;
        mConfigCheck.videoResolution = mConfig.mVideoResolution;
    }

    /**
     * 设置推流事件回调 {@link ITXLivePushListener}
     * @param listener 推流时间回调
     */
    public void setPushListener(ITXLivePushListener listener) {
        mListener = listener;
        if (listener != null) {
            // Registering this object, not the user listener, routes native events through the
            // main-thread relay above; a null listener unregisters.
            TXRtmpApi.setPushListener(this);
        } else {
            TXRtmpApi.setPushListener(null);
        }
    }
    
    /**
     * 开始本地画面预览，需要提供一个画面承载控件 TXCloudVideoView
     *
     */

    public void startPreview(TXCloudVideoView view) {
        if (mConfig == null) {
            // Without a prior setConfig a default config is created, which later calls reuse.
            mConfig = new TXLivePushConfig();
        }

        // 自定义视频模式，不需要打开摄像头
        if (mConfig != null && (mConfig.mCustomModeType & 2) == 2) {
            // Returning early leaves mTXCloudVideoView unchanged, so custom video mode never binds
            // a view or opens the camera.
            return;
        }
        
        TXRtmpApi.clearGLBuffer();
        
        if (view != null) {
            view.setGlRender("888888888_1");
        }
        // Stored so setConfig can restart preview on the same view and stopPublish can clear its
        // log; a null view is stored too.
        mTXCloudVideoView = view;

        if (mVideoRecorder == null) {
            // The recorder is created once and reused across previews, even when view is null.
            mVideoRecorder = new TXVideoRecorder(mApplicationContext);
        }

        if (mConfig != null && view != null) {
            // Rotation is (360 - (90 - orientation*90)) % 360: orientation 0 gives 270, 1 gives 0,
            // 2 gives 90 and 3 gives 180.
            view.setRenderRotation((360 - (90 - mConfig.mHomeOrientation * 90)) % 360);
            mVideoRecorder.startPreview(view, mConfig.mVideoResolution, mConfig.mVideoBitrate,
                    mConfig.mTouchFocus, mConfig.mVideoFPS, mConfig.mFrontCamera, mConfig.mHomeOrientation);
        }
    }

    /**
     * 开始推流
     * @param rtmpUrl 推流地址
     * @return 成功返回0，推流地址为空返回-1
     */
    public int startPublish(String rtmpUrl) {
        int result = 0;
        // The flag is raised before validation and lowered again when the URL is null or empty.
        mIsPublishing = true;
        if(TextUtils.isEmpty(rtmpUrl)) {
            mIsPublishing = false;
            return -1;
        }

        if(mConfig == null) {
            mConfig = new TXLivePushConfig();
        }
        
        // Surrounding whitespace is trimmed, and the trimmed URL is used both for publishing and
        // for the log line.
        String curUrl = rtmpUrl.trim();
        TXRtmpApi.setPublishConfig(mConfig);
        TXRtmpApi.setTempPath(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Uses the application context captured in the constructor.
        TXRtmpApi.setDeviceInfo(mApplicationContext);
        
        // 日志中不输出地址的查询参数，避免泄露鉴权信息
        int queryIndex = curUrl.indexOf('?');
        // Everything from the first '?' on is dropped; a URL without '?' is logged whole.
        String logUrl = queryIndex >= 0 ? curUrl.substring(0, queryIndex) : curUrl;
        
        TXLog.d(TAG, "===========================================================================================================================================================");
        TXLog.d(TAG, "===========================================================================================================================================================");
        TXLog.d(TAG, "=====  StartPublish url = " + logUrl +"    ======");
        TXLog.d(TAG, "===========================================================================================================================================================");
        TXLog.d(TAG, "===========================================================================================================================================================");
        
        // The native publish starts before the microphone, so audio capture begins only after the
        // stream was requested.
        TXRtmpApi.startPublishRtmp(curUrl);
        
        // 自定义音频模式，不需要打开麦克风
        if ((mConfig.mCustomModeType & 1) != 1) {
            // Audio parameters are set only on creation; a later config with another sample rate
            // does not reconfigure an existing recorder.
            if (mAudioRecorder == null) {
                mAudioRecorder = new TXAudioRecorder();
                mAudioRecorder.setAudioParam(mConfig.mAudioSample, 1, 16);
            }
        
            // 已有视频采集时，在其线程上启动录音
            if (mVideoRecorder != null) {
                mVideoRecorder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAudioRecorder.start();
                    }
                }, 0);
            } else {
                mAudioRecorder.start();
            }
        }
        // Always 0 once the URL is non-empty; native start failures are not reflected here.
        return result;
    }
    
    /**
     * 停止本地画面预览
     * @return 成功返回0
     */
    public int stopPreview() {
        // 自定义视频模式，不需要关闭摄像头
        if (mConfig != null && (mConfig.mCustomModeType & 2) == 2) {
            // In custom video mode nothing is stopped and the bound view is not cleared.
            return 0;
        }
        
        if (mVideoRecorder != null) {
            mVideoRecorder.stop();
        }
        
        // Clearing the view stops setConfig from restarting preview until startPreview binds a
        // view again.
        mTXCloudVideoView = null;
        return 0;
    }
    

    /**
     * 结束推流
     * @return 成功返回0
     */
    public int stopPublish() {
        
        // The native stream stops before the microphone, which is skipped entirely when no config
        // exists.
        TXRtmpApi.stopPublishRtmp();
        
        // 1. Stop audio recording
        // 自定义音频模式，不需要关闭麦克风
        if (mConfig != null && (mConfig.mCustomModeType & 1) != 1) {
            // Mirrors startPublish: when a video recorder exists the stop is posted to it the same
            // way the start was.
            if (mVideoRecorder != null) {
                mVideoRecorder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAudioRecorder != null) {
                            mAudioRecorder.stop();
                        }
                    }
                }, 0);
            } else if (mAudioRecorder != null) {
                mAudioRecorder.stop();
            }

        }

        // 2. Set running flag to false
        mIsPublishing = false;

        // 3. Clear the log of the preview view
        if (mTXCloudVideoView != null){
            // Only a view still bound by startPreview is touched.
            mTXCloudVideoView.clearLog();
        }
        
        return 0;
    }
    
    /**
     * 打开/关闭手电筒
     * @param bEnable 是否打开
     * @return 成功返回true，失败返回false
     */
    public boolean turnOnFlashLight(boolean bEnable) {
        if (mVideoRecorder == null) {
            // Returns false until some startPreview has created the video recorder.
            return false;
        }
        
        return mVideoRecorder.turnOnFlashLight(bEnable);
    }
    
    /**
     * 将麦克风静音
     * @param bEnable 是否静音
     */
    public void setMute(boolean bEnable) {
        if (mAudioRecorder != null) {
            // Has no effect before the first startPublish creates the audio recorder.
            mAudioRecorder.setMute(bEnable);
        }
    }
    
    /**
     * 切换前置或后置摄像头
     */
    public void switchCamera() {
        if (mVideoRecorder != null) {
            mVideoRecorder.switchCamera();
        }
        
        if (mConfig != null) {
            // The config flag flips even without a video recorder, so the next startPreview opens
            // the other camera.
            mConfig.setFrontCamera(!mConfig.mFrontCamera);
        }
    }

	/**
	 * Plain holder for the settings compared in setConfig; it never holds the config object
	 * itself.
	 */
	private class ConfigCheck {
        int homeOrientation;
        int videoResolution;
        boolean touchFocus;
        int videoFPS;
    }
}
