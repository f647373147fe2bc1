package com.mobile.cloudcubic.home.design.details.contract;

/**
 * 类描述：新建（编辑）合同的收款计划，与编辑收款计划为同一页面，传入 projectId、id、type、totalAmount
 */
public class CreatedReceivablesPlanActivity extends EditReceivablesPlanActivity {
}
