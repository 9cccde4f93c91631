/*
 * Holds a ranking page read through getters: globalRanking for the ranked users and myRanking for
 * the current user's entry, both as ListBean rows. Only praiseCount and isPraise have setters, so
 * a like can be shown by changing a row in place while every other field stays as loaded.
 */
package com.evvara.common.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the step ranking plus the user's own entry; cached per page with Java serialization.
 */
public class RankingModel implements Serializable {
    /**
     * No default is set, so either list is null until it is filled.
     */
    private List<ListBean> globalRanking;
    private List<ListBean> myRanking;

    public List<ListBean> getGlobalRanking() {
        return globalRanking;
    }

    public List<ListBean> getMyRanking() {
        return myRanking;
    }

    /** One ranked user; isPraise is 1 when the current user has liked them. */
    public static class ListBean implements Serializable {
        private int userId;
        private String nickName;
        private String avatar;
        private String area;
        private int rankingNumber;
        private int stepCount;
        private int praiseCount;
        private int isPraise;
        private int isMember;

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getArea() {
            return area;
        }

        public int getRankingNumber() {
            return rankingNumber;
        }

        public int getStepCount() {
            return stepCount;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        /**
         * Together with setIsPraise, the only way to change a row; both change this object alone
         * and send nothing to the server.
         */
        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public int getIsMember() {
            return isMember;
        }
    }
}
