package com.galnera.application.ui.index4.setting.zhuanqian;

import com.hjq.http.config.IRequestApi;

/**
 * 收费价格选项接口; type 0 text messages, 1 voice calls, 2 video calls.
 */
public final class ZhuanQianApi implements IRequestApi {

    /**
     * type picks which price list is answered; it is also 0, the text-message list, when left
     * unset.
     */
    private int type;

    public ZhuanQianApi setParameters(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/Userset/pricelist";
    }

    /**
     * One price option: price in gold (per message or per minute); level is the charm level needed to pick it,
     * 0 for none.
     */
    public static class Bean {

        /**
         * It is this id, not price, that ZhuanQianSetApi sends back as chat_id, voice_id or
         * video_id.
         */
        private int id;
        private int price;
        private int level;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
