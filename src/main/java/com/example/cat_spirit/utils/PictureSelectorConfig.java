package com.example.cat_spirit.utils;

import androidx.appcompat.app.AppCompatActivity;

import com.example.cat_spirit.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 图片选择配置
 */
public class PictureSelectorConfig {
    /**
     * One theme is shared by every picker below.
     */
    private static int themeId = R.style.picture_style;

    /**
     * @param activity
     * @param maxSelectNum 可选择图片的数量
     * @param camera       是否可以直接照相
     * @param compress     是否可以压缩
     * @param selected     多选
     */
    public static void initMultiConfig(AppCompatActivity activity, int maxSelectNum, boolean camera, boolean compress, boolean selected) {
        // Image gallery picker. The result returns to the activity under request code 188, the
        // same code the single-image pickers use, so the caller cannot tell them apart by code. At
        // least one image must be chosen, cropping is off, and GIFs are not shown.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)

                //必传项
                .maxSelectNum(maxSelectNum)    // 最大图片选择数量 int
                .minSelectNum(1)              // 最小选择数量 int
                .imageSpanCount(3)            // 每行显示个数 int
                .selectionMode(selected ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .isCamera(camera)             // 是否显示拍照按钮 true or false
                .enableCrop(false)

                //可选项
                .compress(compress)              // 是否压缩 true or false
                .previewImage(true)          // 是否可预览图片 true or false
                .previewVideo(false)           // 是否可预览视频 true or false
                .enablePreviewAudio(false)      // 是否可播放音频 true or false
                .compressMode(1)
                .compressGrade(3)
                .compressMaxKB(1024)

                .glideOverride(160, 160)        // glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(false)                 // 是否显示gif图片 图片是gif 就展示动图 true or false
                .circleDimmedLayer(false)               // 是否显示圆形裁剪
                .openClickSound(false)                // 是否开启点击声音 true or false

                .previewEggs(true)           // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .forResult(PictureConfig.CHOOSE_REQUEST); //结果回调
    }


    /**
     * 选择视频
     *
     * @param activity
     * @param compress     是否可以压缩
     * @param selected     多选
     */
    public static void initMultiConfig(AppCompatActivity activity, boolean compress, boolean selected) {
        // Video picker whose result returns under request code 2774. maxSelectNum is 1, so even in
        // multiple mode only one video can be picked. The camera button is always hidden here.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)                    // 主题样式设置
                .maxSelectNum(1)    // 最大图片选择数量 int
                .minSelectNum(1)    // 最小选择数量 int
                .imageSpanCount(3)      // 每行显示个数 int
                .selectionMode(selected ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .isCamera(false)             // 是否显示拍照按钮 true or false
                .enableCrop(false)                 // 是否裁剪 true or false
                .compress(compress)              // 是否压缩 true or false
                .previewVideo(true)           // 是否可预览视频 true or false
                .enablePreviewAudio(false)      // 是否可播放音频 true or false
                .compressMode(1)
                .compressGrade(3)
                .glideOverride(160, 160)        // glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(false)                 // 是否显示gif图片 图片是gif 就展示动图 true or false
                .circleDimmedLayer(false)               // 是否显示圆形裁剪
                .openClickSound(false)                // 是否开启点击声音 true or false
                .previewEggs(true)           // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .forResult(2774); //结果回调
    }

    /**
     * 单选
     *
     * @param activity
     * @param maxSelectNum 可选择图片的数量
     * @param camera       是否可以直接照相
     */
    public static void initSingleConfig(AppCompatActivity activity, int maxSelectNum, boolean camera) {
        // Opens the camera directly instead of the gallery. The photo goes through a 1:1 crop with
        // a draggable frame and hidden bottom controls, is compressed, and returns under request
        // code 188.
        PictureSelector.create(activity)
                //单裁剪
                .openCamera(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)// 主题样式设置

                //必传项
                .maxSelectNum(maxSelectNum)    // 最大图片选择数量 int
                .minSelectNum(1)              // 最小选择数量 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE

                //可选项
                .previewImage(true)          // 是否可预览图片 true or false
                .previewVideo(false)           // 是否可预览视频 true or false
                .enablePreviewAudio(false)      // 是否可播放音频 true or false
                .isCamera(camera)
                .enableCrop(true)               //裁剪
                .compress(true)
                .glideOverride(160, 160)        // glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(false)// 是否显示gif图片 图片是gif 就展示动图 true or false
                .freeStyleCropEnabled(true)  // 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否显示圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .openClickSound(false)                // 是否开启点击声音 true or false
                .previewEggs(false)           // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST); //结果回调
    }


    /**
     * 单选
     *
     * @param activity
     * @param camera   是否直接打开相机
     * @param aspectX  裁剪的宽度比例
     * @param aspectY  裁剪的高度比例
     */
    public static void initSingleConfig(AppCompatActivity activity, boolean camera, int aspectX, int aspectY) {
        (camera ? PictureSelector.create(activity).openCamera(PictureMimeType.ofImage())
                : PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()))// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)// 主题样式设置

                //必传项
                .maxSelectNum(1)    // 最大图片选择数量 int
                .minSelectNum(1)              // 最小选择数量 int
                .imageSpanCount(3)            // 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE

                //可选项
                .previewImage(true)          // 是否可预览图片 true or false
                .previewVideo(false)           // 是否可预览视频 true or false
                .enablePreviewAudio(false)      // 是否可播放音频 true or false
                .isCamera(camera)
                .enableCrop(true)               //裁剪
                .compress(true)
                .glideOverride(160, 160)        // glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(aspectX, aspectY)
                .isGif(false)// 是否显示gif图片 图片是gif 就展示动图 true or false
                .circleDimmedLayer(false)// 是否显示圆形裁剪
                .openClickSound(false)                // 是否开启点击声音 true or false
                .previewEggs(false)           // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .forResult(PictureConfig.CHOOSE_REQUEST); //结果回调
    }
}
