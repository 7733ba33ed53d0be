/*
 * Finds user rows whose raw line contains the name in args(0), averages the ratings each user ID
 * gave over all reviews, and writes the name and average for each matching ID to args(1).
 */
package assignment5
import org.apache.spark._
import org.apache.spark.SparkContext._

object Q2 {
	def main(args: Array[String]): Unit = {
		val conf = new SparkConf().setAppName("Q2");
		val sc = new SparkContext(conf);
		val username = args(0);
		val review = sc.textFile("/user/hdfsuser/YelpInput/review.csv").map(_.split("\\^"));
		// The match is on the whole line, so a row where any field contains the name also passes.
		val user = sc.textFile("/user/hdfsuser/YelpInput/user.csv").filter(_.contains(username)).map(_.split("\\^"));  	
		
		val userInfo = user.map(file => (file(0), username));
					
		review.cache();
		user.cache();
				
		val rate = review.map(line => (line(1), line(3).toDouble)).reduceByKey(_ + _);
		val count = review.map(line => (line(1), 1)).reduceByKey(_ + _);

		val count_sum = rate.join(count);
		val average = count_sum.map(a => (a._1, a._2._1 / a._2._2));
		
		// ('userID', ('userName', 'avg_rating'))
		val userAverage = userInfo.join(average).distinct();
			            		
		userAverage.map(line => username + "\t" + line._2._2).saveAsTextFile(args(1));
	}
}
