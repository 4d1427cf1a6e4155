package com.zalnonex.huaifuwang.video_control;

import android.os.Environment;

/**
 * 短视频录制、转码和编辑的文件路径
 */
public class Config {

    /**
     * 短视频文件夹，也是分段录制的临时文件夹
     */
    public static final String VIDEO_STORAGE_DIR = Environment.getExternalStorageDirectory() + "/huaifuwang/";

    /**
     * 分段合并后的录制视频
     */
    public static final String RECORD_FILE_PATH = VIDEO_STORAGE_DIR + "record.mp4";

    /**
     * 按拍摄方向旋转转码后的视频
     */
    public static final String TRANSCODE_FILE_PATH = VIDEO_STORAGE_DIR + "transcoded.mp4";

    /**
     * 编辑后的视频
     */
    public static final String EDITED_FILE_PATH = VIDEO_STORAGE_DIR + "edited.mp4";
}
