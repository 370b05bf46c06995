/*
 * Builds a SpannableStringBuilder from text segments, each with an optional colour or image. The
 * Builder holds one pending segment; append and create first add it with its styles, so set* calls
 * affect the segment that was added most recently.
 */
package zhx.application.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import zhx.application.global.MyApplication;

/**
 * 分段设置样式的富文本：append 开始新的一段，其后的 set* 作用于该段
 */
public class SpanUtils {

    public static Builder getBuilder(String text) {
        return new Builder(text);
    }

    /**
     * E.g. getBuilder("¥").setForegroundColor(red).append("100").create() gives a red "¥" followed
     * by a plain "100".
     */
    public static class Builder {
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        private String mText;
        /**
         * 0 means no image.
         */
        private int mResourceId;
        /**
         * null means no colour; a boxed Integer is used so that any int, including 0, can be set
         * as a colour.
         */
        private Integer mForegroundColor;

        private Builder(String text) {
            mText = text;
        }

        public Builder append(String text) {
            applyLast();
            mText = text;
            return this;
        }

        /** 以图片(drawable 资源)代替该段文字显示 */
        public Builder setResourceId(int resourceId) {
            mResourceId = resourceId;
            return this;
        }

        public Builder setForegroundColor(int color) {
            mForegroundColor = color;
            return this;
        }

        public SpannableStringBuilder create() {
            applyLast();
            return mBuilder;
        }

        private void applyLast() {
            // With no pending text, nothing is added and the pending styles are not cleared.
            if (mText == null) return;
            int start = mBuilder.length();
            mBuilder.append(mText);
            int end = mBuilder.length();
            if (mResourceId != 0) {
                // The image span covers the segment's characters, so the picture is drawn in place
                // of that text.
                mBuilder.setSpan(new ImageSpan(MyApplication.getInstance(), mResourceId), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (mForegroundColor != null) {
                mBuilder.setSpan(new ForegroundColorSpan(mForegroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Clearing the pending state keeps styles from carrying over to the next segment and
            // makes a second create call add nothing.
            mText = null;
            mResourceId = 0;
            mForegroundColor = null;
        }
    }
}
