/*
 * Shows the answers to one question as list rows and sends the user's agree or disagree vote on an
 * answer to the server. getView fills each row from the AnswerListRet at that position. It picks
 * the vote icons from the answer's my_support_status and passes the content through two text
 * filters. feeedbackQuestion posts a vote with the stored question id. On a successful reply it
 * edits that list entry's status and counts, then calls notifyDataSetChanged, so the next getView
 * pass redraws the row. The list given to the constructor is kept by reference and shared with the
 * caller.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.AnswerListRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class AnswerListAdapter extends BaseAdapter {
    /**
     * getCount and getView read this list directly, and feeedbackQuestion changes its entries in
     * place.
     */
    private List<AnswerListRet> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Set once in the constructor and sent with every vote.
     */
    private String mQuestionId;

    public AnswerListAdapter(Context context, List<AnswerListRet> list,String questionId) {
        this.mDataList = list;
        this.mContext = context;
        this.mQuestionId=questionId;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not tied to a particular answer.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Rows are recycled. A row is inflated and its holder stored as the tag only when
        // convertView is null; otherwise the tagged holder is reused. Every field below must
        // therefore be set on each call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_answer_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null icon shows the default avatar, so a recycled row drops the previous picture.
        AppTools.loadCircleImg(mContext, mDataList.get(position).getIcon(), holder.mItemIcon);
        holder.mChildName.setText(mDataList.get(position).getReal_name());
        holder.mTvZan.setText(mDataList.get(position).getAgree());
        // Status "0" or "2" means no agree vote, so icon_ty is shown; any other value, such as the
        // "1" set after an agree, shows icon_woty. setBounds is needed because
        // setCompoundDrawables draws with the drawable's own bounds, which are empty by default.
        if (mDataList.get(position).getMy_support_status().equals("0")||mDataList.get(position).getMy_support_status().equals("2")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_ty);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mTvZan.setCompoundDrawables(drawable, null, null, null);
        }else{
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_woty);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mTvZan.setCompoundDrawables(drawable, null, null, null);
        }
        holder.mTvZanCancel.setText(mDataList.get(position).getAgainst());
        // Mirrors the agree case: "0" or "1" means no disagree vote and shows icon_fd; any other
        // value, such as "2", shows icon_wofd.
        if (mDataList.get(position).getMy_support_status().equals("0")||mDataList.get(position).getMy_support_status().equals("1")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_fd);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mTvZanCancel.setCompoundDrawables(drawable, null, null, null);
        }else{
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_wofd);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mTvZanCancel.setCompoundDrawables(drawable, null, null, null);
        }
        // The content goes through AppTools.delHTMLTagStyle first, then getWordDelPhoto, before it
        // becomes the description.
        String content = AppTools.delHTMLTagStyle(mDataList.get(position).getContent());
        holder.mChildDesc.setText(getWordDelPhoto(content));
        return convertView;
    }


    public class ViewHolder {

        @Nullable
        @Bind(R.id.item_icon)
        ImageView mItemIcon;
        @Nullable
        @Bind(R.id.child_namne)
        TextView mChildName;
        @Nullable
        @Bind(R.id.child_desc)
        TextView mChildDesc;
        @Nullable
        @Bind(R.id.child_zan)
        TextView mTvZan;
        @Nullable
        @Bind(R.id.child_zan_cancel)
        TextView mTvZanCancel;
        @Nullable
        @Bind(R.id.view_line)
        View mLine;

        /**
         * Binding runs once per inflated row; later getView calls reuse this holder through the
         * view tag.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * zan picks the counter: true for agree, false for disagree; review is posted as given. For
     * agree, review "1" withdraws: status becomes "0" and agree drops by one. Any other review
     * sets status "1" and adds one. For disagree, review "2" withdraws: status "0" and against
     * drops by one. Otherwise status becomes "2" and against rises by one. Example: agree "5", zan
     * true, review "1" gives status "0" and agree "4".
     */
    public void feeedbackQuestion(final boolean zan,final String review,String answerId, final int position) {

        HashMap<String, String> map = new HashMap<>();
        // DdApp's current user must be set before this call, since its access token is read here.
        map.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        map.put("question_id", mQuestionId);
        map.put("answer_id", answerId);
        map.put("review",  review);

        // The reply arrives later; zan, review and position are captured now and pick the entry
        // and counter to update then.
        API.doPost(mContext, ApiUrl.DODO_FEEDBACK_QUESTION, map, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                // HttpUtil.checkMsg gates parsing; if it fails, the generic post-data error is
                // shown instead.
                if (HttpUtil.checkMsg(response, mContext)) {
                    Gson gs = new Gson();
                    SampleResultRet ret = gs.fromJson(response, new TypeToken<SampleResultRet>() {
                    }.getType());
                    // A reply that parses to nothing or carries no data is ignored without any
                    // toast.
                    if (ret == null || ret.getData() == null) {
                        return;
                    }

                    // Counts are held as strings, so each change parses with Integer.parseInt,
                    // adds or subtracts one and converts back; the stored counts must be decimal
                    // integers.
                    if (ret.getData().isStatus()) {
                        ToastUtil.show(mContext, "反馈成功");
                        if (zan){
                            if (review.equals("1")){
                                mDataList.get(position).setMy_support_status("0");
                                mDataList.get(position).setAgree((Integer.parseInt(mDataList.get(position).getAgree())-1)+"");
                            }else{
                                mDataList.get(position).setMy_support_status("1");
                                mDataList.get(position).setAgree((Integer.parseInt(mDataList.get(position).getAgree())+1)+"");
                            }
                        }else{
                            if (review.equals("2")){
                                mDataList.get(position).setMy_support_status("0");
                                mDataList.get(position).setAgainst((Integer.parseInt(mDataList.get(position).getAgainst())-1)+"");
                            }else{
                                mDataList.get(position).setMy_support_status("2");
                                mDataList.get(position).setAgainst((Integer.parseInt(mDataList.get(position).getAgainst())+1)+"");
                            }
                        }
                        // Redraws the rows so the changed icon and count appear.
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.show(mContext, "反馈失败");
                    }
                } else {
                    ToastUtil.PostDataError(mContext);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Runs after the base error handling and adds a data-error toast.
                ToastUtil.showDataError(mContext);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });


    }

    /**
     * Keeps the text before the first "<img src=\"" plus whatever follows "/>" in the last piece,
     * dropping everything between. Example: "a<img src=\"x\" />b" splits into "a" and "x\" />b",
     * giving "a" + "b" = "ab". If nothing follows the last tag, split drops the trailing empty
     * piece, and the else branch returns the first piece with newlines removed.
     */
    public String getWord(String res) {
        String[] tempString = res.split("<img src=\"");
        if(tempString[tempString.length - 1].split("\" />").length > 1){
            return tempString[0] + tempString[tempString.length - 1].split("/>")[1];
        }else {
            return tempString[0].replace("\n","");
        }
    }

    /**
     * Works like getWord but splits on "<img title=\"". Example: "t<img title=\"p\" />" leaves the
     * last piece "p\" />". Splitting it on the closing mark gives one element, so the result is
     * "t". Text with no tag is returned whole, minus newlines.
     */
    public String getWordDelPhoto(String res) {
        String[] tempString = res.split("<img title=\"");
        if(tempString[tempString.length - 1].split("\" />").length > 1){
            return tempString[0] + tempString[tempString.length - 1].split("/>")[1];
        }else {
            return tempString[0].replace("\n","");
        }
    }
}
