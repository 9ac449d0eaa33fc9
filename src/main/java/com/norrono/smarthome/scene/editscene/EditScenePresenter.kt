package com.norrono.smarthome.scene.editscene

/**
 *       功能描述:编辑场景p层
 */
class EditScenePresenter(mView:EditSceneContract.View):EditSceneContract.Presenter {

}
