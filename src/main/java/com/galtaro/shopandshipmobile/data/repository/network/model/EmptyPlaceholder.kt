/*
 * An empty class with no fields or methods, so an instance carries no data.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

class EmptyPlaceholder
