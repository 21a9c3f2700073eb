/*
 * Turns a failed Retrofit response's error body into a CommonResponceModel through the shared
 * client's converter, returning an empty CommonResponceModel when the conversion throws.
 */
package com.news.vedmate.RetrofitProvider

import com.dorleren.brainiton.Model.CommonResponceModel
import retrofit2.Response

class ApiErrorParser {
    fun errorResponce(responce: Response<*>): CommonResponceModel {
        val converter = ApiClient.getClient().responseBodyConverter<CommonResponceModel>(
            CommonResponceModel::class.java,
            arrayOfNulls<Annotation>(0)
        )
        var error: CommonResponceModel?
        try {
            error = converter.convert(responce.errorBody())
        } catch (e: Exception) {
            return CommonResponceModel()
        }

        return error!!
    }
}
