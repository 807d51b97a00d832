/*
 * Builds one comment row: the commenter's name, the comment text, and one colored line for each
 * reply. Tapping the row reports the comment and the floor number stored in the view's tag to the
 * listener. Only the constructor that takes a CommentPojo inflates the layout; the other two leave
 * the view empty.
 */
package zct.hsgd.qcloudsdk.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zct.hsgd.qcloudsdk.R;
import zct.hsgd.winbase.p.CommentPojo;
import zct.hsgd.winbase.p.CommentReplyPojo;
import zct.hsgd.winbase.utils.UtilsCollections;

/**
 * Module:   CommentaryItemView
 *
 * 评论列表Item
 *
 */
public class CommentaryItemView extends RelativeLayout {
    private Context mContext;
    private LinearLayout mReplyContainer;
    private IReplyClickListener mListener;

    public CommentaryItemView(Context context) {
        super(context);
    }

    public CommentaryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * obj is read for its nickname while the row is built, so it must be non-null.
     */
    public CommentaryItemView(Context context, final CommentPojo obj) {
        super(context);
        mContext = context;
        View currentView;
        final TextView bossName;
        TextView commentaryText;
        RelativeLayout container;

        currentView = LayoutInflater.from(context).inflate(R.layout.qcloud_commentary_item_layout, this);
        bossName = (TextView) currentView.findViewById(R.id.tv_item_boss_name);
        commentaryText = (TextView) currentView.findViewById(R.id.tv_item_commentary);
        container = (RelativeLayout) currentView.findViewById(R.id.rl_container);

        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller must set the view's tag to an Integer floor number before the row is
                // clicked; the cast unboxes it.
                int floorNumInt = (int) getTag();
                if (mListener != null && obj != null) {
                    mListener.replyClick(obj, floorNumInt);
                }
            }
        });

        mReplyContainer = (LinearLayout) currentView.findViewById(R.id.reply_ll_container);
        // A nickname shorter than 2 characters gets the boss suffix appended; longer ones are
        // shown unchanged.
        if(obj.getUserNickName().length() >= 2){
            bossName.setText(obj.getUserNickName());
        }else{
            bossName.setText(obj.getUserNickName() + getResources().getString(R.string.qcloud_commentary_item_boss));
        }

        commentaryText.setText(obj.getContent());
        // Each reply adds one line, in list order; with no replies, the reply container keeps the
        // visibility set by the layout.
        if (!UtilsCollections.isEmpty(obj.getReplyCommentList())) {
            for (int i = 0; i < obj.getReplyCommentList().size(); i++) {
                CommentReplyPojo pojo = obj.getReplyCommentList().get(i);
                addReplyView(pojo.getReplyPeople(), pojo.getReplyComment());
            }
        }
    }


    /**
     * Relies on mContext and mReplyContainer, which only the CommentPojo constructor sets. It
     * shows the container, then appends "name: reply" with only the name colored C3; a 3-character
     * name gives a span from 0 to 3.
     */
    public void addReplyView(String replyName, String reply) {
        mReplyContainer.setVisibility(VISIBLE);
        TextView replyView = new TextView(mContext);
        replyView.setTextSize(13);
        // Padding values are raw pixels, while the text size of 13 is read as scaled sp.
        replyView.setPadding(15, 10, 8, 4);
        replyView.setTextColor(getResources().getColor(R.color.C11));
        String reply_colon = replyName + ": "+ reply;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                reply_colon);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.C3));
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, replyName.length(),Spanned
                .SPAN_EXCLUSIVE_INCLUSIVE);
        replyView.setText(spannableStringBuilder);
        mReplyContainer.addView(replyView);
    }


    public interface IReplyClickListener{
       void replyClick(CommentPojo obj, int floorNum);
    }

    /**
     * 回复的点击事件的监听
     * @param listener
     */
    public void lsetClickListener(IReplyClickListener listener){
        this.mListener = listener;
    }
}
