/*
 * Drives a verification-code button's label with a CountDownTimer and records whether a countdown
 * is running.
 */
package com.qualatra.evzhuangjia.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取短信验证码按钮的倒计时：计时中按钮不可用并显示剩余秒数
 */
public class SendCodeTimer {
    private final TextView button;
    private final CountDownTimer timer;
    private boolean counting;

    public SendCodeTimer(TextView button, long millisInFuture, long countDownInterval) {
        this.button = button;
        this.timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds: 59001 ms shows 60 and 58000 ms
                // shows 58.
                SendCodeTimer.this.button.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                // start sets counting and only onFinish clears it, so isCounting stays true for
                // the whole countdown.
                counting = false;
                SendCodeTimer.this.button.setText("重新获取");
            }
        };
    }

    public void start() {
        counting = true;
        timer.start();
    }

    public boolean isCounting() {
        return counting;
    }
}
