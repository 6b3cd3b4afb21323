/*
 * Holds a brand list reply as plain mutable objects: an outer envelope with an error code, an
 * error message and a data block, which holds one list of brand entries per initial letter. Each
 * entry holds a code, a name and an untyped flag. Values go in only through setters and come back
 * unchanged through getters. Nothing is checked, copied or computed, so whatever a caller sets,
 * including null, is what the next getter returns.
 */
package com.qualatra.evzhuangjia.bean;

import java.util.List;

public class CarsBrandBean {

    /**
     * Stays null until setData runs, and getData does not create a block on demand, so callers
     * should check it before reading any letter list.
     */
    private DataBean data;
    /**
     * As a primitive int it reads 0 when never set, so a 0 cannot be told apart from an unset
     * code.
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
     * Only twenty letters have a field here, and there is none for e, i, n, p, u or v, so no
     * getter can return brands under those letters. Each list is null until its setter runs.
     */
    public static class DataBean {
        // Brand lists grouped by initial letter; field names match the JSON keys.
        private List<CarMessage> a;
        private List<CarMessage> b;
        private List<CarMessage> c;
        private List<CarMessage> d;
        private List<CarMessage> f;
        private List<CarMessage> g;
        private List<CarMessage> h;
        private List<CarMessage> j;
        private List<CarMessage> k;
        private List<CarMessage> l;
        private List<CarMessage> m;
        private List<CarMessage> o;
        private List<CarMessage> q;
        private List<CarMessage> r;
        private List<CarMessage> s;
        private List<CarMessage> t;
        private List<CarMessage> w;
        private List<CarMessage> x;
        private List<CarMessage> y;
        private List<CarMessage> z;

        /**
         * The get/set pairs are not in alphabetical order (C before B, G before F). Each getter
         * hands back the stored list reference itself, so changes made through it are seen by
         * later callers.
         */
        public List<CarMessage> getA() {
            return a;
        }

        public void setA(List<CarMessage> a) {
            this.a = a;
        }

        public List<CarMessage> getC() {
            return c;
        }

        public void setC(List<CarMessage> c) {
            this.c = c;
        }

        public List<CarMessage> getB() {
            return b;
        }

        public void setB(List<CarMessage> b) {
            this.b = b;
        }

        public List<CarMessage> getD() {
            return d;
        }

        public void setD(List<CarMessage> d) {
            this.d = d;
        }

        public List<CarMessage> getG() {
            return g;
        }

        public void setG(List<CarMessage> g) {
            this.g = g;
        }

        public List<CarMessage> getF() {
            return f;
        }

        public void setF(List<CarMessage> f) {
            this.f = f;
        }

        public List<CarMessage> getH() {
            return h;
        }

        public void setH(List<CarMessage> h) {
            this.h = h;
        }

        public List<CarMessage> getK() {
            return k;
        }

        public void setK(List<CarMessage> k) {
            this.k = k;
        }

        public List<CarMessage> getJ() {
            return j;
        }

        public void setJ(List<CarMessage> j) {
            this.j = j;
        }

        public List<CarMessage> getM() {
            return m;
        }

        public void setM(List<CarMessage> m) {
            this.m = m;
        }

        public List<CarMessage> getL() {
            return l;
        }

        public void setL(List<CarMessage> l) {
            this.l = l;
        }

        public List<CarMessage> getO() {
            return o;
        }

        public void setO(List<CarMessage> o) {
            this.o = o;
        }

        public List<CarMessage> getQ() {
            return q;
        }

        public void setQ(List<CarMessage> q) {
            this.q = q;
        }

        public List<CarMessage> getS() {
            return s;
        }

        public void setS(List<CarMessage> s) {
            this.s = s;
        }

        public List<CarMessage> getR() {
            return r;
        }

        public void setR(List<CarMessage> r) {
            this.r = r;
        }

        public List<CarMessage> getT() {
            return t;
        }

        public void setT(List<CarMessage> t) {
            this.t = t;
        }

        public List<CarMessage> getW() {
            return w;
        }

        public void setW(List<CarMessage> w) {
            this.w = w;
        }

        public List<CarMessage> getY() {
            return y;
        }

        public void setY(List<CarMessage> y) {
            this.y = y;
        }

        public List<CarMessage> getX() {
            return x;
        }

        public void setX(List<CarMessage> x) {
            this.x = x;
        }

        public List<CarMessage> getZ() {
            return z;
        }

        public void setZ(List<CarMessage> z) {
            this.z = z;
        }

        /**
         * One brand entry; chainCode and chainName are stored independently, and nothing ties one
         * to the other.
         */
        public static class CarMessage {
            private String chainCode;
            /**
             * Declared as Object, so it keeps a value of any type. Readers need an instanceof
             * check or a cast before treating it as a number, string or boolean.
             */
            private Object hm_flag;
            private String chainName;

            public String getChainCode() {
                return chainCode;
            }

            public void setChainCode(String chainCode) {
                this.chainCode = chainCode;
            }

            public Object getHm_flag() {
                return hm_flag;
            }

            public void setHm_flag(Object hm_flag) {
                this.hm_flag = hm_flag;
            }

            public String getChainName() {
                return chainName;
            }

            public void setChainName(String chainName) {
                this.chainName = chainName;
            }
        }
    }
}
