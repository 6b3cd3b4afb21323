/*
 * Holds a reply envelope of errcode, errmsg and a data block as plain mutable objects. The block
 * carries chain codes and a name, payment and charging values, a parking fee, several int settings
 * and a nested configuration object with two int counters. Every field is written and read only
 * through its own accessors, with no validation, so callers must interpret each value themselves.
 */
package com.qualatra.evzhuangjia.bean;

public class ChooseUserDataBean {

    private DataBean data;
    /**
     * A primitive int that reads 0 when never set, so an unset code looks the same as an explicit
     * 0.
     */
    private int errcode;
    private String errmsg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * The int fields read 0 when never set, while the String fields and user_ex_charge_cfg read
     * null. Callers must null-check the latter, and they cannot tell an unset int from a real 0.
     */
    public static class DataBean {
        private String chain_code;
        private int charging_mode;
        private String payment;
        private int plot_kind;
        private String chain_name;
        /**
         * A separate string from chain_code. The two are set and returned independently, and
         * nothing keeps them equal.
         */
        private String user_ex_chain_code;
        private int user_id;
        private int parking_fee;
        /**
         * Null until setUser_ex_charge_cfg runs, so reading its counters needs a null check first.
         */
        private UserExChargeCfgBean user_ex_charge_cfg;
        private int open24H;

        public int getOpen24H() {
            return open24H;
        }

        public void setOpen24H(int open24H) {
            this.open24H = open24H;
        }

        public int getParking_fee() {
            return parking_fee;
        }

        public void setParking_fee(int parking_fee) {
            this.parking_fee = parking_fee;
        }

        public UserExChargeCfgBean getUser_ex_charge_cfg() {
            return user_ex_charge_cfg;
        }

        public void setUser_ex_charge_cfg(UserExChargeCfgBean user_ex_charge_cfg) {
            this.user_ex_charge_cfg = user_ex_charge_cfg;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_ex_chain_code() {
            return user_ex_chain_code;
        }

        public void setUser_ex_chain_code(String user_ex_chain_code) {
            this.user_ex_chain_code = user_ex_chain_code;
        }

        public String getChain_name() {
            return chain_name;
        }

        public void setChain_name(String chain_name) {
            this.chain_name = chain_name;
        }

        public int getPlot_kind() {
            return plot_kind;
        }

        public void setPlot_kind(int plot_kind) {
            this.plot_kind = plot_kind;
        }

        public int getCharging_mode() {
            return charging_mode;
        }

        public void setCharging_mode(int charging_mode) {
            this.charging_mode = charging_mode;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public String getChain_code() {
            return chain_code;
        }

        public void setChain_code(String chain_code) {
            this.chain_code = chain_code;
        }

        public static class UserExChargeCfgBean {
            /**
             * Each setter takes a camel-case parameter but writes the capitalized, underscored
             * field. Both ints read 0 until set.
             */
            private int Pub_Converter;
            private int Spec_taxi;

            public int getPub_Converter() {
                return Pub_Converter;
            }

            public void setPub_Converter(int pubConverter) {
                this.Pub_Converter = pubConverter;
            }

            public int getSpec_taxi() {
                return Spec_taxi;
            }

            public void setSpec_taxi(int specTaxi) {
                this.Spec_taxi = specTaxi;
            }
        }
    }
}
