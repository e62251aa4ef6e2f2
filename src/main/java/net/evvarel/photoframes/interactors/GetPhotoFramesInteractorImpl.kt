/*
 * Fetches the photo frame categories off the main thread and fills each one with PhotoFrame
 * entries built from its url, base name and count. It then posts the list to the callbacks on the
 * post-execution thread. Any failure, including a non-2xx response, posts onError instead.
 */
package net.evvarel.photoframes.interactors

import com.cyletec.framework.executors.PostExecutionThread
import com.cyletec.framework.executors.ThreadExecutor

import net.evvarel.photoframes.interactors.usecases.GetPhotoFrames
import net.evvarel.photoframes.models.PhotoFrame
import net.evvarel.photoframes.net.ApiClientEndpointsService

class GetPhotoFramesInteractorImpl(private val threadExecutor: ThreadExecutor,
                                    private val postExecutionThread: PostExecutionThread
) :  GetPhotoFrames {

    var callbacks: GetPhotoFrames.Callbacks? = null
    val client: ApiClientEndpointsService by lazy {
        ApiClientEndpointsService.create()
    }

    override fun execute(callbacks: GetPhotoFrames.Callbacks) {
        this.callbacks = callbacks
        threadExecutor.execute(this)
    }

    override fun run() {
        try {
            // Blocking call; it runs on the executor thread.
            val result = client.getPhotoFrames().execute()

            if (result.isSuccessful) {
                val photoFrames = result.body()

                if(photoFrames != null) {
                    for(category in photoFrames) {
                        // Frame numbers run from 1 to framesCount inclusive, so a count of zero or
                        // less adds nothing. Example: url "u/", base "f" and count 2 give frames
                        // u/f1.png and u/f2.png with thumbnails u/thumbs/f1.jpg and
                        // u/thumbs/f2.jpg.
                        for(i in 1 .. category.framesCount) {
                            val photoFrame = PhotoFrame()
                            photoFrame.thumbUrl = "${category.url}thumbs/${category.framesBaseName}$i.jpg"
                            photoFrame.url = "${category.url}${category.framesBaseName}$i.png"
                            category.frames.add(photoFrame)
                        }
                    }
                }

                postExecutionThread.post {
                    callbacks!!.onComplete(photoFrames!!)
                }
            } else {
                throw Exception("${result.errorBody()}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            postExecutionThread.post {
                callbacks!!.onError()
            }
        }
    }

}
