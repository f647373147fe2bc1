package com.mobile.cloudcubic.home.customer;

/**
 * 类描述：客户详情（我的佣金、业务提成、推送客户等列表打开），
 * 与跟单客户详情同一页面，传入相同的 Bundle "data"：title、id、num
 */
public class CustomerDetailsActivity extends CustomerGenearActivity {
}
