/*
 * Groups the Presenter and View interfaces for the scene-management screen.
 */
package com.norrono.smarthome.scene.managerscene

class ManagerSceneContract {
    interface Presenter {


    }

    interface View {


    }
}
