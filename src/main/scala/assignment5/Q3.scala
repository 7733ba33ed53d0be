/*
 * Keeps business rows whose raw line contains "Stanford", joins their IDs with every review keyed
 * by business ID, and writes one "userID rating" string per distinct matching pair to args(0).
 */
package assignment5
import org.apache.spark._
import org.apache.spark.SparkContext._

object Q3 {
	def main(args: Array[String]): Unit = {
		val conf = new SparkConf().setAppName("Q3");
		val sc = new SparkContext(conf);
		val business = sc.textFile("/user/hdfsuser/YelpInput/business.csv").filter(_.contains("Stanford")).map(_.split("\\^"));
		val review = sc.textFile("/user/hdfsuser/YelpInput/review.csv").map(_.split("\\^"));
		
		review.cache();
		business.cache();
		
		// ('businessID', 'userID rating')
		val reviewDetails = review.map(line => (line(2), (line(1) + " " + line(3).toDouble)));
		
		// ('businessID', ('businessID'))
		val businessInfo = business.map(line => (line(0), line(0))).distinct();
		
		// join to get the (userID, rating) of Stanford businesses
		val filteredReviews = businessInfo.join(reviewDetails).distinct();
		
		// Only the review text is written; the business ID key is dropped.
		filteredReviews.map(line => line._2._2).saveAsTextFile(args(0));		
	}	
}
