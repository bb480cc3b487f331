package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;

/**
 * The answer to adding or deleting a comment or reply: data says whether it was done.
 */
public class AddCommentRet extends BaseRet<AddCommentRet.ResultData> implements Serializable {
    /**
     * Whether the action was done.
     */
    public static class ResultData implements Serializable {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }
}
