/*
 * Three traffic directions with no extra data, compared by constant identity.
 */
package melnenix.TestModule.Model

enum class QSTrafficDirection constructor(){
    download,
    upload,
    stationary
}
