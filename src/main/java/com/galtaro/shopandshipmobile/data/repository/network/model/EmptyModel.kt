/*
 * An empty class with no properties or methods, so every instance carries no data.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

class EmptyModel
