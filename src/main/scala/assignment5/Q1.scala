/*
 * Computes each business's mean review rating from caret-separated review rows, joins it with text
 * built from business columns 1 and 2, and writes the ten highest-rated businesses as text to the
 * path in args(0).
 */
package assignment5
import org.apache.spark._
import org.apache.spark.SparkContext._

object Q1 {
	def main(args: Array[String]): Unit = {
		val conf = new SparkConf().setAppName("Q1");
		val sc = new SparkContext(conf);
		val business = sc.textFile("/user/hdfsuser/YelpInput/business.csv").map(_.split("\\^"));
		val review = sc.textFile("/user/hdfsuser/YelpInput/review.csv").map(_.split("\\^"));
					
		review.cache();
		business.cache();

		val rate = review.map(line => (line(2), line(3).toDouble)).reduceByKey(_ + _);
		val count = review.map(line => (line(2), 1)).reduceByKey(_ + _);

		val count_sum = rate.join(count);
		// Dividing the sum by the count gives the mean; for example, ratings 4 and 5 join as (9.0,
		// 2), giving 4.5.
		val average = count_sum.map(a => (a._1, a._2._1 / a._2._2));
		
		val businessAddress = business.map(line => (line(0), line(1) + " " + line(2))).distinct();
		
		// ('businessID', ('address', 'rating'))
		val addressAverage = businessAddress.join(average).distinct();
		
		// rank by rating
		val sortByVal = addressAverage.sortBy(_._2._2, false, 2);
		
		// take(10) collects the top rows to the driver, then parallelize turns them back into an
		// RDD so they can be saved.
		val resultTop10 = sc.parallelize(sortByVal.take(10));
	            		
		resultTop10.map(line => line._1 + "," + line._2._1 + " " + line._2._2).saveAsTextFile(args(0));
	}
}
