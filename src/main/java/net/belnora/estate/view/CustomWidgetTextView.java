/*
 * Limits text to four lines, ending the fourth line with a coloured suffix, unless it is set
 * expanded, and reports through Callback which case applied. Text must come through setTextMsg or
 * the three-argument setText, which store it and raise mNeedResetText. onMeasure then strips all
 * whitespace, lays the text out with a StaticLayout at the view's width, replaces the shown text,
 * and sets the height to the sum of the laid-out line heights. setExpanded re-runs this with the
 * stored text.
 */
package net.belnora.estate.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import net.belnora.estate.R;

public class CustomWidgetTextView extends AppCompatTextView {

    public CustomWidgetTextView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Instance field initializers run right after super(), so ellipsizeText is already set
        // here even though it is declared further down.
        gotoMsgListStr = new SpannableString(ellipsizeText);
        // Colours every character of the suffix with the text_blue colour.
        gotoMsgListStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 0, gotoMsgListStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    /**
     * 最大行数
     */
    private final int maxLineCount = 4;
    /**
     * 结束内容
     */
    private final String ellipsizeText = "...更多";
    private SpannableString gotoMsgListStr;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Removes all whitespace, including inner spaces and line breaks, so "a b\nc" becomes
        // "abc"; a null mText becomes empty and skips the block.
        String mText2 = mText == null ? "" : mText.toString().trim().replaceAll("\\s*", "");
        // This runs only after setTextMsg, the three-argument setText or setExpanded. The flag is
        // cleared at the end, so the setText calls below, which trigger another measure, do not
        // truncate again.
        if (!TextUtils.isEmpty(mText2)&&mNeedResetText) {
            // Wraps the text to the width that super.onMeasure just produced, minus horizontal
            // padding, with no extra line spacing.
            StaticLayout staticLayout = new StaticLayout(mText2, getPaint(), getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
            int lineCount = staticLayout.getLineCount();
            if (lineCount > maxLineCount) {
                if (!mExpanded) {
                    String result;
                    // Capped at four lines so that the height loop below counts only the lines
                    // still shown.
                    lineCount = maxLineCount;
                    float ellipsizeLength = getPaint().measureText(ellipsizeText);
                    int lineStart = staticLayout.getLineStart(maxLineCount - 1);
                    String lastLineStr = mText2.substring(lineStart, staticLayout.getLineEnd(maxLineCount - 1));
                    // For example, if the suffix measures 60 px and each trailing character is 20
                    // px, the loop stops three characters from the end. If the whole fourth line
                    // is narrower than the suffix, endIndex falls to 0 and the entire fourth line
                    // is dropped.
                    int endIndex = lastLineStr.length() - 1;
                    // 从末尾向前找出能容纳省略文字的位置
                    while (true) {
                        if (endIndex < 0) {
                            endIndex = 0;
                            break;

                        }
                        if (getPaint().measureText(lastLineStr.substring(endIndex, lastLineStr.length())) >= ellipsizeLength) {
                            break;
                        }
                        endIndex--;
                    }
                    lastLineStr = lastLineStr.substring(0, endIndex);
                    result = mText2.substring(0, lineStart) + lastLineStr;
                    // Calls the inherited one-argument setText, which leaves mNeedResetText
                    // unchanged; append then adds the coloured suffix.
                    setText(result);
                    append(gotoMsgListStr);
                    if (mCallback != null) {
                        mCallback.onCollapse();
                    }
                } else {
                    // Expanded: the full whitespace-free text is shown, and the height counts
                    // every line.
                    setText(mText2);
                    if (mCallback != null) {
                        mCallback.onExpand();
                    }
                }
            } else {
                // Four lines or fewer: the text is shown whole and onLoss is reported.
                setText(mText2);
                if (mCallback != null) {
                    mCallback.onLoss();
                }
            }
            // 重新设置高度
            int height = 0;

            // Heights come from the StaticLayout's line bounds, not from the TextView's own
            // layout.
            for (int i = 0; i < lineCount; i++) {
                Rect lineRect = new Rect();
                staticLayout.getLineBounds(i, lineRect);
                height = height + lineRect.height();
            }
            height = height + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), height);
            mNeedResetText=false;
        }
    }

    /**
     * mText keeps the raw text as given; whitespace is stripped only during measurement.
     */
    String mText;
    boolean mExpanded;
    Callback mCallback;

    /**
     * 设置文字、展开状态和回调
     */
    public void setText(String text, boolean expanded, Callback callback) {
        mText = text;
        mExpanded = expanded;
        mCallback = callback;
        mNeedResetText = true;
        setText(mText);
    }

    /**
     * Forces the collapsed state and keeps whatever callback was stored earlier.
     */
    public void setTextMsg(String text) {
        mText = text;
        mExpanded = false;
        mNeedResetText = true;
        setText(mText);
    }

    /**
     * Re-runs measurement on the stored mText. If no text was set, the stripped string is empty
     * and nothing changes.
     */
    public void setExpanded(boolean expanded) {
        //改变状态。重新布局
        this.mExpanded = expanded;
        mNeedResetText = true;
        requestLayout();
    }

    /**
     * 阻止==他自己不设置Text
     */
    private boolean mNeedResetText = false;

    /**
     * All three methods are called from onMeasure during layout: onLoss when the text fits in four
     * lines, onExpand when it is longer and shown expanded, and onCollapse when it is cut short.
     */
    public interface Callback {
        /**
         * 少行
         */
        public void onLoss();

        /**
         * 展开
         */
        public void onExpand();

        /**
         * 收起
         */
        public void onCollapse();
    }
}
