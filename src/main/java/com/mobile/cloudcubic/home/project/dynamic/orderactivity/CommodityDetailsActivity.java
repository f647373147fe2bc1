package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import com.mobile.cloudcubic.home.project.dynamic.signharvest.SignMaterilsOrderDetailsActivity;

/**
 * 订单里一种材料的详情和签收记录：与签收单的材料详情同一页面(projectId、orderId、材料 id)
 */
public class CommodityDetailsActivity extends SignMaterilsOrderDetailsActivity {
}
