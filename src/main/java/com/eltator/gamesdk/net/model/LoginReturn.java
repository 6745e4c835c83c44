/*
 * Result of a login call: account identity and session fields on top of BaseData's base response,
 * flags held as ints, a nested ConfigBean of display and environment settings, and an IsForceBean
 * holding two int flags. Every member is a plain getter and setter pair with no checks, so nested
 * objects and most strings stay null until set. The two toString methods give a log-friendly
 * summary that leaves some fields out.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

public class LoginReturn extends BaseData {
    /**
     * reg, is_account_up and is_verify are primitive ints, so a value that was never set reads as
     * 0 rather than null.
     */
    private int reg;
    private String uname;
    /**
     * Stored and returned exactly as given; toString below does not print it.
     */
    private String pwd;
    private String uid;
    private String bindPhone;
    private String sessionid;
    /**
     * Starts as an empty string, so getFcm returns "" rather than null unless setFcm is passed
     * null.
     */
    private String fcm = "";
    private ConfigBean config;//配置信息
    private int  is_account_up;
    private int is_verify;
    /**
     * Null until set, so a caller reading getIs_force().getLogin() needs a null check first.
     */
    private  IsForceBean is_force;




    public int getReg() {
        return reg;
    }

    public void setReg(int reg) {
        this.reg = reg;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getFcm() {
        return fcm;
    }
    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public int getIs_account_up() {
        return is_account_up;
    }

    public void setIs_account_up(int is_account_up) {
        this.is_account_up = is_account_up;
    }
    public int getIs_verify() {
        return is_verify;
    }

    public void setIs_verify(int is_verify) {
        this.is_verify = is_verify;
    }

    public IsForceBean getIs_force() {
        return is_force;
    }

    public void setIs_force(IsForceBean is_force) {
        this.is_force = is_force;
    }


    /**
     * Prints uname, uid, bindPhone, sessionid, fcm, config and the three flags, but leaves out reg
     * and pwd. The quoted fields show a null as 'null', while bindPhone and fcm, which are
     * unquoted, show it as null. config prints in the default Object form because ConfigBean has
     * no toString of its own.
     */
    @Override
    public String toString() {
        return "LoginReturn{" +
                "uname='" + uname + '\'' +
                ", uid='" + uid + '\'' +
                ", bindPhone=" + bindPhone +
                ", sessionid='" + sessionid + '\'' +
                ", fcm=" + fcm +
                ", config=" + config +
                ", is_account_up=" + is_account_up +
                ", is_verify=" + is_verify +
                ", is_force=" + is_force +
                '}';
    }

    /**
     * Holds two int flags, login and p, each 0 until set.
     */
    public static class IsForceBean{

        private int login;
        private int p;
        public int getLogin() {
            return login;
        }

        public void setLogin(int login) {
            this.login = login;
        }
        public int getP() {
            return p;
        }

        public void setP(int p) {
            this.p = p;
        }

        /**
         * Only p is included in the output; login does not appear.
         */
        @Override
        public String toString() {
            return "IsForceBean{" +
                    ", p=" + p +
                    '}';
        }
    }


    /**
     * Settings block of the login result. Most values are strings, but show_fr and webLeiXing are
     * ints, so callers compare show_gift and show_kf as text but show_fr as a number.
     */
    public static class ConfigBean {

        private String show_gift;
        private String show_kf;
        private int show_fr;
        private String pptype;
        private String game_env;
        private String welcome_img;
        private String float_window_icon;
        private String window_top_bg;
        private String UIType;
        private String UIForce;
        private String right_in;


        /**
         * game_type is text, while webLeiXing below is an int that reads 0 when unset.
         */
        private String game_type;
        private int webLeiXing;
        /**
         * Wildcard lists: elements come back only as Object, and nothing but null can be added
         * through these references, so callers must cast each item they read.
         */
        private List<?> localPushArr;
        private List<?> xiuLi;


        public String getShow_gift() {
            return show_gift;
        }

        public void setShow_gift(String show_gift) {
            this.show_gift = show_gift;
        }

        public String getShow_kf() {
            return show_kf;
        }

        public void setShow_kf(String show_kf) {
            this.show_kf = show_kf;
        }

        public int getShow_fr() {
            return show_fr;
        }

        public void setShow_fr(int show_fr) {
            this.show_fr = show_fr;
        }

        public String getPptype() {
            return pptype;
        }

        public void setPptype(String pptype) {
            this.pptype = pptype;
        }

        public String getGame_env() {
            return game_env;
        }

        public void setGame_env(String game_env) {
            this.game_env = game_env;
        }

        public String getWelcome_img() {
            return welcome_img;
        }

        public void setWelcome_img(String welcome_img) {
            this.welcome_img = welcome_img;
        }

        public String getFloat_window_icon() {
            return float_window_icon;
        }

        public void setFloat_window_icon(String float_window_icon) {
            this.float_window_icon = float_window_icon;
        }

        public String getWindow_top_bg() {
            return window_top_bg;
        }

        public void setWindow_top_bg(String window_top_bg) {
            this.window_top_bg = window_top_bg;
        }

        public String getUIType() {
            return UIType;
        }

        public void setUIType(String UIType) {
            this.UIType = UIType;
        }

        public String getUIForce() {
            return UIForce;
        }

        public void setUIForce(String UIForce) {
            this.UIForce = UIForce;
        }

        public String getRight_in() {
            return right_in;
        }

        public void setRight_in(String right_in) {
            this.right_in = right_in;
        }

        public String getGame_type() {
            return game_type;
        }

        public void setGame_type(String game_type) {
            this.game_type = game_type;
        }

        public int getWebLeiXing() {
            return webLeiXing;
        }

        public void setWebLeiXing(int webLeiXing) {
            this.webLeiXing = webLeiXing;
        }

        public List<?> getLocalPushArr() {
            return localPushArr;
        }

        public void setLocalPushArr(List<?> localPushArr) {
            this.localPushArr = localPushArr;
        }

        public List<?> getXiuLi() {
            return xiuLi;
        }

        public void setXiuLi(List<?> xiuLi) {
            this.xiuLi = xiuLi;
        }
    }


}
