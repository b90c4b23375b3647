/*
 * Checks by reflection that each model's getObjectRealm builds a row whose same-named fields hold
 * the model's own values, and that a thumbnail's nested full image is carried into its row.
 */
package com.soltanor.loans.cash

import com.soltanor.loans.cash.data.models.Attachment
import com.soltanor.loans.cash.data.models.Author
import com.soltanor.loans.cash.data.models.Category
import com.soltanor.loans.cash.data.models.Comment
import com.soltanor.loans.cash.data.models.FullImage
import com.soltanor.loans.cash.data.models.ImagesThumbnail
import org.junit.Assert.assertEquals
import org.junit.Test

class ModelsTest {

    @Test
    fun eachModelCopiesEveryFieldToItsRow() {
        for (model in listOf(Attachment(), Author(), Category(), Comment(), FullImage())) {
            val fields = model.javaClass.declaredFields.onEach { it.isAccessible = true }
            // Each field gets a value unique to its position, so a value copied into the wrong row
            // field fails the check: the third field gets 2 if an Int, else "v2".
            fields.forEachIndexed { i, field -> field.set(model, if (field.type == Int::class.java) i else "v$i") }
            val row = model.javaClass.getMethod("getObjectRealm").invoke(model)
            for (field in fields) {
                assertEquals(field.get(model), row.javaClass.getDeclaredField(field.name).apply { isAccessible = true }.get(row))
            }
        }
        // ImagesThumbnail is not in the loop; its nested FullImage is checked through its url
        // instead.
        val thumbnail = ImagesThumbnail().apply { full = FullImage().apply { url = "full.png" } }
        assertEquals("full.png", thumbnail.getObjectRealm().full!!.url)
    }
}
