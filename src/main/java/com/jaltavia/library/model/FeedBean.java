/*
 * Bundles a feed: a broadcast list and an announcement list, each wrapped in ListBaseResultBean,
 * plus mailbox info. MailBoxInfoBean holds a row count, a status flag and per-category counts in
 * DetailRowsBean, and it reports whether the system count is above zero.
 */
package com.jaltavia.library.model;

import com.jaltavia.library.utils.EmptyUtils;

public class FeedBean {

    /**
     * Only getters exist for the two list fields, and mailBoxInfo alone has a setter, so outside
     * code can read the lists but cannot replace them.
     */
    private ListBaseResultBean<BroadcastBean> broadcastList;
    private ListBaseResultBean<AnnouncementBean> announcementList;
    private MailBoxInfoBean mailBoxInfo;

    public ListBaseResultBean<AnnouncementBean> getAnnouncementList() {
        return announcementList;
    }

    public ListBaseResultBean<BroadcastBean> getBroadcastList() {
        return broadcastList;
    }

    public MailBoxInfoBean getMailBoxInfo() {
        return mailBoxInfo;
    }

    public void setMailBoxInfo(MailBoxInfoBean mailBoxInfo) {
        this.mailBoxInfo = mailBoxInfo;
    }


    public static class MailBoxInfoBean {

        private DetailRowsBean detailRows;
        private int rows;
        private boolean status;

        public DetailRowsBean getDetailRows() {
            return detailRows;
        }

        public int getRows() {
            return rows;
        }

        /**
         * The first check guards a null detailRows before the field is read. It reads the private
         * SYSTEM field directly, which Java allows because DetailRowsBean is nested in the same
         * top-level class. With detailRows present and SYSTEM at 3, the final comparison passes;
         * with 0 it fails.
         */
        public boolean isHasSystemMail() {
            return !EmptyUtils.isEmpty(detailRows) && !EmptyUtils.isEmpty(detailRows.SYSTEM) && detailRows.SYSTEM > 0;
        }

        public boolean isStatus() {
            return status;
        }

        public void setDetailRows(DetailRowsBean detailRows) {
            this.detailRows = detailRows;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public static class DetailRowsBean {

            /**
             * Upper-case field names match the getters such as getSYSTEM. Each count is 0 until
             * set.
             */
            private int REWARD;
            private int SYSTEM;
            private int MAIL;
            private int BULLETIN;

            public int getBULLETIN() {
                return BULLETIN;
            }

            public int getMAIL() {
                return MAIL;
            }

            public int getREWARD() {
                return REWARD;
            }

            public int getSYSTEM() {
                return SYSTEM;
            }

            public void setBULLETIN(int BULLETIN) {
                this.BULLETIN = BULLETIN;
            }

            public void setMAIL(int MAIL) {
                this.MAIL = MAIL;
            }

            public void setREWARD(int REWARD) {
                this.REWARD = REWARD;
            }

            public void setSYSTEM(int SYSTEM) {
                this.SYSTEM = SYSTEM;
            }
        }
    }
}
