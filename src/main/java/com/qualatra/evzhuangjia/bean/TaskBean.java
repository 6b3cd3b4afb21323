/*
 * Carries a task-list response: an error code plus the tasks under getData(). Each task has a
 * name, address, position, reward and distance.
 */
package com.qualatra.evzhuangjia.bean;

import java.util.List;

/**
 * 任务列表：附近的任务、任务搜索
 */
public class TaskBean {
    private int errcode;
    private String errmsg;
    private List<Task> data;

    public int getErrcode() {
        return errcode;
    }

    public List<Task> getData() {
        return data;
    }

    public static class Task {
        /**
         * Has no getter, so the id cannot be read outside this class.
         */
        private int id;
        private String name;
        private String address;
        private double latitude;
        private double longitude;
        private int reward;
        /**
         * TaskListAdapter divides this by 1000 and labels the result km.
         */
        private double distance;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getReward() {
            return reward;
        }

        public double getDistance() {
            return distance;
        }
    }
}
