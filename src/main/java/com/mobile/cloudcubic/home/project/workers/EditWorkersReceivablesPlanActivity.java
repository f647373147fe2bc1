/*
 * Opens the shared receivables-plan form from EditReceivablesPlanActivity to edit a
 * worker-contract plan; only the title differs.
 */
package com.mobile.cloudcubic.home.project.workers;

import com.mobile.cloudcubic.home.design.details.contract.EditReceivablesPlanActivity;

/**
 * 编辑工人合同的收款(付款)计划：projectId、合同 id 和合同总额，与合同收款计划同一表单。
 */
public class EditWorkersReceivablesPlanActivity extends EditReceivablesPlanActivity {

    @Override
    protected String setTitleString() {
        return "编辑付款计划";
    }
}
