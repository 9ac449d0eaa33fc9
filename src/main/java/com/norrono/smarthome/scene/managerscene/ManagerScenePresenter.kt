/*
 * Implements ManagerSceneContract.Presenter and declares no members of its own.
 */
package com.norrono.smarthome.scene.managerscene

class ManagerScenePresenter : ManagerSceneContract.Presenter {

}
