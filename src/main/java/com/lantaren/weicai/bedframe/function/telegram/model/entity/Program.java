/*
 * Reply for the radio schedule: status and error message as strings, and a data object holding the
 * programme on air now and the list of guide entries. The programme on air carries a cover,
 * content, hosts and a remark. Each guide entry has its own isPlaying flag, so the current slot
 * can be marked inside the list separately from programPlaying. Every class exposes getters only,
 * so values are set by deserialization.
 */
package com.lantaren.weicai.bedframe.function.telegram.model.entity;

import java.util.List;

/**
 * 电台正在播出的节目和节目单
 */
public class Program {

    private String status;
    private String errorMessage;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ProgramPlayingBean programPlaying;
        /**
         * Entries keep the order of the server reply; nothing here sorts them.
         */
        private List<ProgramGuideBean> programGuide;

        public ProgramPlayingBean getProgramPlaying() {
            return programPlaying;
        }

        public List<ProgramGuideBean> getProgramGuide() {
            return programGuide;
        }

        public static class ProgramPlayingBean {
            private String cover;
            private String content;
            private String hostNames;
            private String remark;

            public String getCover() {
                return cover;
            }

            public String getContent() {
                return content;
            }

            public String getHostNames() {
                return hostNames;
            }

            public String getRemark() {
                return remark;
            }
        }

        public static class ProgramGuideBean {
            /**
             * Marks the guide entry on air now; nothing here enforces that exactly one entry has
             * it set.
             */
            private boolean isPlaying;
            private String content;
            /**
             * 播出时段
             */
            private String text;
            private String remark;

            public boolean isIsPlaying() {
                return isPlaying;
            }

            public String getContent() {
                return content;
            }

            public String getText() {
                return text;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
