package com.norvozo.ui;

/**
 * 开奖记录
 * @ClassName: LotteryActivity
 */
public class LotteryActivity {

}
