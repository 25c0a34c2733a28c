/*
 * Asks the injected audio repository for the stream of teaser lists with narrated articles for a
 * customer and catalog, and makes that call on the IO dispatcher.
 */
package dk.velrotor.article_teaser

import com.velrotor.reader.base.audio.AudioRepository
import com.velrotor.reader.base.model.NarratedArticle
import io.reactivex.Flowable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ArticleRepository @Inject constructor(var audioRepository: AudioRepository) {

    /**
     * Only the call that builds the Flowable runs on IO; withContext does not decide where its
     * items are later emitted.
     */
    suspend fun getTeasersNarratedArticles(customer: String, catalog: Int): Flowable<List<NarratedArticle>> =
            withContext(Dispatchers.IO) {
                return@withContext audioRepository.getTeasersWithNarratedArticles(customer, catalog)
            }
}
