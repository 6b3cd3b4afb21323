/*
 * Carries the city-picker response: an error code and message, then a doubly nested data object.
 * That object holds the popular-city list and the cities grouped by initial letter. Callers reach
 * them as getData().getData().getTop() and getData().getData().getCityList() followed by the
 * getter for a letter. The classes expose only getters, so any part missing from the response
 * stays null.
 */
package com.qualatra.evzhuangjia.bean;

import java.util.List;

/**
 * 城市列表：热门城市 top 和按拼音首字母分组的 cityList
 */
public class ChargeCityListBean {
    /**
     * Stays 0 when the response carries no code.
     */
    private int errcode;
    private String errmsg;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Only wraps the next level; the city data sits one getData() deeper.
     */
    public static class DataBean {
        private CityDataBean data;

        public CityDataBean getData() {
            return data;
        }

        /**
         * Holds both lists the picker uses, and either one can be null on its own.
         */
        public static class CityDataBean {
            /**
             * Popular cities, held apart from the letter groups.
             */
            private List<TopBean> top;
            private CityListBean cityList;

            public List<TopBean> getTop() {
                return top;
            }

            public CityListBean getCityList() {
                return cityList;
            }

            /**
             * Same shape as CityBean but a separate type, so popular and grouped cities cannot
             * share one list without converting.
             */
            public static class TopBean {
                private String city;

                public String getCity() {
                    return city;
                }
            }

            public static class CityBean {
                private String city;

                public String getCity() {
                    return city;
                }
            }

            /**
             * One field per initial letter, 22 in all; there is no field for I, O, U or V.
             */
            public static class CityListBean {
            private List<CityBean> A;
            private List<CityBean> B;
            private List<CityBean> C;
            private List<CityBean> D;
            private List<CityBean> E;
            private List<CityBean> F;
            private List<CityBean> G;
            private List<CityBean> H;
            private List<CityBean> J;
            private List<CityBean> K;
            private List<CityBean> L;
            private List<CityBean> M;
            private List<CityBean> N;
            private List<CityBean> P;
            private List<CityBean> Q;
            private List<CityBean> R;
            private List<CityBean> S;
            private List<CityBean> T;
            private List<CityBean> W;
            private List<CityBean> X;
            private List<CityBean> Y;
            private List<CityBean> Z;

            /**
             * Every letter getter returns its list as stored. The result is null when the response
             * had no group for that letter, so code that walks A to Z must check each result.
             */
            public List<CityBean> getA() {
                return A;
            }

            public List<CityBean> getB() {
                return B;
            }

            public List<CityBean> getC() {
                return C;
            }

            public List<CityBean> getD() {
                return D;
            }

            public List<CityBean> getE() {
                return E;
            }

            public List<CityBean> getF() {
                return F;
            }

            public List<CityBean> getG() {
                return G;
            }

            public List<CityBean> getH() {
                return H;
            }

            public List<CityBean> getJ() {
                return J;
            }

            public List<CityBean> getK() {
                return K;
            }

            public List<CityBean> getL() {
                return L;
            }

            public List<CityBean> getM() {
                return M;
            }

            public List<CityBean> getN() {
                return N;
            }

            public List<CityBean> getP() {
                return P;
            }

            public List<CityBean> getQ() {
                return Q;
            }

            public List<CityBean> getR() {
                return R;
            }

            public List<CityBean> getS() {
                return S;
            }

            public List<CityBean> getT() {
                return T;
            }

            public List<CityBean> getW() {
                return W;
            }

            public List<CityBean> getX() {
                return X;
            }

            public List<CityBean> getY() {
                return Y;
            }

            public List<CityBean> getZ() {
                return Z;
            }
            }
        }
    }
}
