// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging), which needs
// a Firebase project and Google's backend: the app only names the type.
package com.google.firebase.messaging;

public class FirebaseMessaging {
}
